/*
 * Shows operator push messages over TV playback: a forensic fingerprint label, a static on-screen
 * text and a scrolling ticker, each placed, coloured and sized from codes carried in the
 * CasPushMessage. onOperatorCommandReceived is the entry point; it either handles an *_OFF dismiss
 * command or builds and shows the message, adding it to the messages pool. Fingerprint and static
 * text then switch between shown and hidden through delayed messages posted to the handler,
 * spending one repeatCount per hidden phase until the message is released and dropped from the
 * pool, while the ticker is given repeatCount + 1 runs and is released from its finish callback.
 * The latest message is saved with its turn-off time under one store key so restoreOperatorMessage
 * can resume it, and onChannelChanged shows or hides channel-bound messages. initFingerPrint must
 * run first, since it creates the handler and loads the user whose name fills the fingerprint.
 */
package com.syveria.android.tv.widget.fp

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.google.gson.Gson
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.CasPushMessage
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.User
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.databinding.ViewFingurePrintBinding
import com.syveria.resources.R
import kotlin.random.Random
import timber.log.Timber

/**
 * There is no Context-only constructor, so the view is built with an AttributeSet, as layout
 * inflation supplies.
 */
class FingerPrintView : ConstraintLayout {
    private val binding: ViewFingurePrintBinding
    /**
     * Null until initFingerPrint; while null, every delayed show or hide step is skipped, so a
     * message shown before that call is never hidden by its timers.
     */
    private var handler: FingerPrintViewHandler? = null

    /**
     * All received operator messages.
     */
    private val messages = mutableListOf<CasPushMessage>()

    /**
     * Message ID for FINGERPRINT.
     */
    private val fingerPrintOn = 1000
    /**
     * handlerId picks between the on and off ids: the on id is posted when the display time ends,
     * and the off id when the off time ends.
     */
    private val fingerPrintOff = 1001

    /**
     * Message ID for OSDTEXT.
     */
    private val osdTextOn = 2000
    private val osdTextOff = 2001

    /**
     * Set by initFingerPrint; its username fills the fingerprint and is the value checked against
     * stbDevices lists.
     */
    private var authUser: User? = null

    /**
     * Channel number from the last onChannelChanged. It is null until then, so a message bound to
     * a channel is not shown before the first channel change.
     */
    private var tempChannelNo: Int? = null

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Inflated and attached to this layout here; every other member reaches the child views
        // through this binding.
        binding = ViewFingurePrintBinding.inflate(LayoutInflater.from(getContext()), this, true)
        initView(context, attrs)
    }

    /**
     * Delegates with defStyle 0. initView has an empty body, so the extra call below has no
     * effect.
     */
    constructor(context: Context, attrs: AttributeSet) : this(
        context,
        attrs,
        0,
    ) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
    }

    /**
     * As there might be more than one [CasPushMessage]. So, pick the handler message ID by the command type.
     *
     * @param msg the operator push message.
     * @param isOn true for [CasPushMessage.timingDisplayDuration], otherwise duration for [CasPushMessage.timingDurationOff].
     */
    private fun handlerId(msg: CasPushMessage?, isOn: Boolean): Int {
        // Any other command, including OSDSCROLL, and a null message give 0.
        return when {
            msg?.command == "OSDTEXT" -> {
                if (isOn) osdTextOn else osdTextOff
            }

            msg?.command == "FINGERPRINT" -> {
                if (isOn) fingerPrintOn else fingerPrintOff
            }

            else -> 0
        }
    }

    fun initFingerPrint() {
        // Reads the account once; a later account change is not seen until this runs again.
        authUser = SharedManager.authAccount()
        binding.textForensicPrint.text = authUser?.username
        // The handler is created here rather than in the constructor, so this call is a
        // precondition for any timed show or hide.
        handler = FingerPrintViewHandler(this)
    }

    /**
     * Release all resources.
     */
    fun release() {
        // A null token removes every pending callback and message; the views keep whatever
        // visibility they have now.
        handler?.removeCallbacksAndMessages(null)
        messages.clear()
    }

    /**
     * Whenever receive any operator message command. This method must be invoked.
     *
     * @param message the operator push message.
     */
    fun onOperatorCommandReceived(message: CasPushMessage) {
        Timber.v("FingerPrint Received")
        // Dismiss commands are consumed here and never enter the pool.
        if (!onDismissCommand(message)) buildOperatorMessage(message)
    }

    /**
     * Restores a stored operator message with its remaining repeat count.
     */
    fun restoreOperatorMessage(message: CasPushMessage) {
        // Whenever call it. Need to make sure to remove initial saved one opt message.
        val currentTimeMillis = System.currentTimeMillis()
        // Release the shared stored operator message.
        StoreKey.OPERATOR_COMMAND_MESSAGE.removeStoreKey()
        // A missing turn-off time becomes now, giving a delay of 0, so nothing is restored. The
        // key was already removed, so a message with less than one full cycle left is dropped for
        // good.
        val delayMilliseconds = (message.messageTurnOffMilliSeconds ?: currentTimeMillis) - currentTimeMillis
        // Check if exist prev delay.
        if (delayMilliseconds > 0) {
            // Integer division counts whole display-plus-off cycles left: a turn-off 25,000 ms
            // ahead, with display 5,000 and off 5,000, gives 25,000 / 10,000 = 2. For the handled
            // commands, onOperatorCommandReceived then stores the message again with a fresh
            // turn-off time.
            val repeatCount = delayMilliseconds / (message.timingDisplayDuration + message.timingDurationOff)
            if (repeatCount > 0) {
                message.repeatCount = repeatCount.toInt()
                onOperatorCommandReceived(message)
            }
        }
    }

    fun onChannelChanged(epgChannel: EpgChannel?) {
        Timber.v("FingerPrint onChannelChanged")
        tempChannelNo = epgChannel?.channelNo
        // Only messages with a channelNo are touched. Each is shown if it matches the new channel
        // and hidden otherwise, and its pending timers are left running.
        for (message in messages) {
            message.channelNo?.let {
                toggleViewVisibility(message.channelNo == tempChannelNo, message)
            }
        }
    }

    private fun buildOperatorMessage(message: CasPushMessage) {
        // Messages for any other domain are ignored and never enter the pool.
        if (message.domain == "ALL") {
            when (message.command) {
                "FINGERPRINT" -> {
                    // MAC_ID, ULID and ID are placeholders, replaced by the stored Ethernet MAC
                    // address, the user's device ulid or the username; any other content is shown
                    // as written.
                    if (message.contentMessage == "MAC_ID") {
                        binding.textForensicPrint.text = StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString()
                    } else if (message.contentMessage == "ULID") {
                        binding.textForensicPrint.text = authUser?.stbDevice?.ulid
                    } else if (message.contentMessage == "ID") {
                        binding.textForensicPrint.text = authUser?.username
                    } else {
                        binding.textForensicPrint.text = message.contentMessage
                    }
                    binding.textForensicPrint.setPadding(
                        resources.getDimension(R.dimen.dimen6dp).toInt(),
                        resources.getDimension(R.dimen.dimen3dp).toInt(),
                        resources.getDimension(R.dimen.dimen6dp).toInt(),
                        resources.getDimension(R.dimen.dimen3dp).toInt(),
                    )
                    // The label is kept to a single line sized to its own text.
                    binding.textForensicPrint.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    binding.textForensicPrint.maxLines = 1
                    setTextPosition(message)
                    setTextStyle(binding.textForensicPrint, message)
                    showOperatorMessage(message = message)
                }

                "OSDTEXT" -> {
                    binding.textOsdMessage.text = message.text
                    setTextStyle(binding.textOsdMessage, message)
                    showOperatorMessage(message = message)
                }

                "OSDSCROLL" -> {
                    // Returns without entering the pool when a device list is given and it lacks
                    // the current username; a null list means every device.
                    if (message.stbDevices != null && message.stbDevices?.contains(authUser?.username) == false) return
                    setTextPosition(message)
                    setTextStyle(binding.newsTicketView.textView(), message)
                    val fontSize = operatorTextSize(message)
                    val faceType = operatorTextFace(message)
                    // PREFIX puts the MAC address (when contentMessage is MAC_ID) or the username
                    // before the text; otherwise the text is padded with spaces on both sides.
                    val msgText = if (message.fpPosition == "PREFIX") {
                        if (message.contentMessage == "MAC_ID") {
                            "  ${StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString()} - ${message.text}"
                        } else {
                            "  ${authUser?.username} - ${message.text}"
                        }
                    } else {
                        "    ${message.text}    "
                    }
                    binding.newsTicketView.setScrollMessage(msgText)
                    // Text font style.
                    binding.newsTicketView.setPaintBuilder(fontSize, faceType)
                    binding.newsTicketView.setOffTime(message.timingDurationOff)
                    // Text style.
                    binding.newsTicketView.setBackgroundColor(
                        Color.parseColor(operatorColorCode(message.colorBackgroundId)),
                    )
                    binding.newsTicketView.setTextColor(
                        Color.parseColor(operatorColorCode(message.colorForegroundId)),
                    )

                    message.scrollRate?.let {
                        binding.newsTicketView.setScrollSpeed(it)
                    }
                    // This finish callback is the only way a ticker message leaves the pool,
                    // because this path posts no handler timers.
                    binding.newsTicketView.callback {
                        Timber.v("message finished.")
                        operatorMessageReleased(message)
                    }
                    binding.newsTicketView.run(message.repeatCount + 1)
                    // As in showOperatorMessage, a channel-bound ticker is visible only on its
                    // channel; with a null channelNo the visibility is not changed here.
                    message.channelNo?.let {
                        if (message.channelNo == tempChannelNo) {
                            binding.newsTicketView.visibility = VISIBLE
                        } else {
                            binding.newsTicketView.visibility = INVISIBLE
                        }
                    }
                    // Same turn-off bookkeeping as showOperatorMessage, done here because the
                    // ticker path never calls it. The store key holds one message, so this
                    // replaces any earlier one.
                    val time = (message.timingDisplayDuration + message.timingDurationOff) * message.repeatCount
                    message.messageTurnOffMilliSeconds = System.currentTimeMillis() + time
                    val messageData = Gson().toJson(message)
                    StoreKey.OPERATOR_COMMAND_MESSAGE.putString(messageData.toString())
                }
            }

            // Reached for every ALL-domain message, including commands not handled above.
            messages.add(message)
        }
    }

    val isFingerLocked: Boolean
        get() {
            // True while any pooled message is in FORCE mode. Dismiss commands do not remove pool
            // entries, so only release or the end of a message's cycle clears it.
            for (message in messages) {
                if (message.mode == "FORCE") {
                    return true
                }
            }
            return false
        }

    /**
     * Show the incoming operator message.
     *
     * @param firstTime whether to store the message with its turn-off time; otherwise a random fingerprint is repositioned.
     * @param message the operator push message.
     */
    internal fun showOperatorMessage(firstTime: Boolean = true, message: CasPushMessage?) {
        // The turn-off time is now plus one display-and-off period per remaining repeat: display
        // 5,000, off 10,000 and repeatCount 3 give now + 45,000 ms. Only the first showing stores
        // it.
        if (firstTime && message != null) {
            val time = (message.timingDisplayDuration + message.timingDurationOff) * message.repeatCount
            message.messageTurnOffMilliSeconds = System.currentTimeMillis() + time
            val messageData = Gson().toJson(message)
            StoreKey.OPERATOR_COMMAND_MESSAGE.putString(messageData.toString())
        }

        // A channelNo limits showing to the playing channel. Without one, a device list limits it
        // to the current username, and with neither the view is shown. A failed check leaves the
        // view as it was.
        message?.channelNo?.let {
            Timber.v("FP ChannelNo. ==> $it and PlayingChannel No. ==> ${tempChannelNo}")
            // only allow to show in the same channel only.
            if (message.channelNo == tempChannelNo) {
                toggleViewVisibility(true, message)
            }
        } ?: if (message?.stbDevices != null) {
            if (message.stbDevices?.contains(authUser?.username) == true) {
                toggleViewVisibility(true, message)
            } else Unit
        } else {
            toggleViewVisibility(true, message)
        }
        if (message?.command != "OSDSCROLL") {
            if (message?.command == "FINGERPRINT" &&
                message.type == "random" && !firstTime
            ) {
                // Random placement happens only on repeat showings. nextInt excludes its upper
                // bound, so x and y fall between 30 and 69 percent.
                message.xStartPosition = Random.nextInt(30, 70).toFloat()
                message.yStartPosition = Random.nextInt(30, 70).toFloat()
                setTextPosition(message)
            }
            // The on id fires after the display time; a null message posts id 0 with no delay.
            val delay = message?.timingDisplayDuration?.toLong() ?: 0
            val onEndMessage = Message()
            onEndMessage.what = handlerId(message, true)
            val bundle = Bundle()
            // The message travels in the bundle under the key msg, so CasPushMessage has to be
            // Parcelable.
            bundle.putParcelable("msg", message)
            onEndMessage.data = bundle
            handler?.sendMessageDelayed(onEndMessage, delay)
        }
    }

    /**
     * Whether to start [CasPushMessage.timingDurationOff] or nothing for current incoming operator message.
     *
     * @param message the operator push message.
     */
    internal fun startFingerPrintOffDuration(message: CasPushMessage?) {
        // Each call hides the view and spends one repeat. With repeatCount 2, the first two calls
        // post the off id after timingDurationOff, and the third releases the message.
        if (message != null) {
            toggleViewVisibility(false, message)
            if (message.repeatCount > 0) {
                message.repeatCount--
                val delay = message.timingDurationOff.toLong()
                val offEndMessage = Message()
                offEndMessage.what = handlerId(message, false)
                val bundle = Bundle()
                bundle.putParcelable("msg", message)
                offEndMessage.data = bundle
                handler?.sendMessageDelayed(offEndMessage, delay)
            } else {
                // No repeats left, release the message.
                operatorMessageReleased(message)
            }
        }
    }

    private fun toggleViewVisibility(visible: Boolean, msg: CasPushMessage?) {
        if (visible) {
            // OSDSCROLL is hidden as INVISIBLE and OSDTEXT as GONE. Every other command, and a
            // null message, drives the fingerprint label.
            when (msg?.command) {
                "OSDSCROLL" -> {
                    binding.newsTicketView.visibility = VISIBLE
                }

                "OSDTEXT" -> {
                    binding.textOsdMessage.visibility = VISIBLE
                }

                else -> binding.textForensicPrint.show(animated)
            }
        } else {
            when (msg?.command) {
                "OSDSCROLL" -> {
                    binding.newsTicketView.visibility = INVISIBLE
                }

                "OSDTEXT" -> {
                    binding.textOsdMessage.visibility = GONE
                }

                else -> binding.textForensicPrint.hide(animated)
            }
        }
    }

    private fun onDismissCommand(message: CasPushMessage): Boolean {
        return when (message.command) {
            "FINGERPRINT_OFF" -> {
                // Cancels every pending timer, including those of OSD text messages, but leaves
                // the pool and its FORCE entries in place.
                handler?.removeCallbacksAndMessages(null)
                binding.textForensicPrint.hide(animated)
                true
            }

            "OSDTEXT_OFF" -> {
                // Only the view is hidden; no pending timer is cancelled here.
                binding.textOsdMessage.visibility = GONE
                true
            }

            "OSDSCROLL_OFF" -> {
                binding.newsTicketView.stop()
                binding.newsTicketView.visibility = INVISIBLE
                true
            }

            else -> false
        }
    }

    /**
     * Operator message finished, now release to stop message animation and remove from message pool.
     *
     * @param message the operator push message.
     */
    private fun operatorMessageReleased(message: CasPushMessage) {
        Timber.v("Operator message released.")
        handler?.removeCallbacksAndMessages(handlerId(message, true))
        handler?.removeCallbacksAndMessages(handlerId(message, false))
        // Hides the view before dropping the message. Every pool entry with the same emmId is
        // removed, so repeated deliveries of one message leave together.
        toggleViewVisibility(false, message)
        // Matches are collected into a separate list first, so the pool is not changed while it is
        // being iterated.
        val deleteMessages = messages.filter { it.emmId == message.emmId }
        for (deletedMessage in deleteMessages) messages.remove(deletedMessage)
    }

    /**
     * Change the position of view according to [CasPushMessage.xStartPosition] & [CasPushMessage.yStartPosition].
     *
     * @param message the operator push message.
     */
    private fun setTextPosition(message: CasPushMessage) {
        handler?.removeCallbacksAndMessages(handlerId(message, true))
        handler?.removeCallbacksAndMessages(handlerId(message, false))
        // x is the left edge as a percent of width, and y counts up from the bottom, so y 20 gives
        // a guideline of 0.8. A missing value centers at 0.5. OSDTEXT has no guidelines here, so
        // the layout fixes its position.
        if (message.command == "FINGERPRINT") {
            message.xStartPosition?.let {
                binding.fpLeftGuideLine.setGuidelinePercent(it / 100f)
            } ?: binding.fpLeftGuideLine.setGuidelinePercent(0.5f)

            message.yStartPosition?.let {
                binding.fpBottomGuideLine.setGuidelinePercent(1 - it / 100f)
            } ?: binding.fpBottomGuideLine.setGuidelinePercent(0.5f)
        } else if (message.command == "OSDSCROLL") {
            message.xStartPosition?.let {
                binding.scrollOsdLeftGuideline.setGuidelinePercent(it / 100f)
            } ?: binding.scrollOsdLeftGuideline.setGuidelinePercent(0.5f)

            message.yStartPosition?.let {
                binding.scrollOsdBottomGuideline.setGuidelinePercent(1 - it / 100f)
            } ?: binding.scrollOsdBottomGuideline.setGuidelinePercent(0.5f)
        }
    }

    private fun setTextStyle(textView: TextView?, message: CasPushMessage) {
        // Hex strings take precedence over numeric ids. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        message.colorForegroundHex?.let { codeColor ->
            textView?.setTextColor(Color.parseColor(codeColor))
        } ?: textView?.setTextColor(
            Color.parseColor(
                operatorColorCode(
                    message.colorForegroundId,
                ),
            ),
        )
        message.colorBackgroundHex?.let { codeColor ->
            textView?.setBackgroundColor(Color.parseColor(codeColor))
        } ?: textView?.setBackgroundColor(
            Color.parseColor(
                operatorColorCode(
                    message.colorBackgroundId,
                ),
            ),
        )

        textView?.typeface = operatorTextFace(message)
        textView?.textSize = operatorTextSize(message)

        // transparency goes straight to alpha, so it reads as opacity from 0 (clear) to 1
        // (opaque); without it, the alpha is left unchanged.
        message.transparency?.let {
            textView?.alpha = it
        }

    }

    /**
     * Internal implementation of setting custom font faces.
     *
     * @param message the operator push message.
     */
    private fun operatorTextFace(message: CasPushMessage): Typeface? {
        // Codes 3 and 4 give the same font. Any other code, including null, falls back to
        // Typeface.DEFAULT. getFont may return null, hence the nullable result.
        return when (message.fontId) {
            1 -> ResourcesCompat.getFont(context, R.font.noto_sans_mono_medium)
            2 -> ResourcesCompat.getFont(context, R.font.fira_mono_medium)
            3 -> ResourcesCompat.getFont(context, R.font.roboto_condensed_regular)
            4 -> ResourcesCompat.getFont(context, R.font.roboto_condensed_regular)
            5 -> ResourcesCompat.getFont(context, R.font.ubuntu_mono_regular)
            6 -> ResourcesCompat.getFont(context, R.font.roboto_medium_numbers)
            else -> Typeface.DEFAULT
        }
    }

    /**
     * Internal implementation of setting custom font sizes.
     *
     * @param message the operator push message.
     */
    private fun operatorTextSize(message: CasPushMessage): Float {
        // Codes 1 to 7 pick the general font scale and 8 the 42 size; the listed codes 12 to 28
        // pick the fp size of the same number. Any other code, such as 10, uses fp_font_16.
        // getDimension returns pixels.
        return when (message.fontSize) {
            1 -> resources.getDimension(R.dimen.font_sm)
            2 -> resources.getDimension(R.dimen.font_base)
            3 -> resources.getDimension(R.dimen.font_md)
            4 -> resources.getDimension(R.dimen.font_lg)
            5 -> resources.getDimension(R.dimen.font_xl)
            6 -> resources.getDimension(R.dimen.font_xl2)
            7 -> resources.getDimension(R.dimen.font_xl3)
            8 -> resources.getDimension(R.dimen.fp_font_42)
            12 -> resources.getDimension(R.dimen.fp_font_12)
            14 -> resources.getDimension(R.dimen.fp_font_14)
            16 -> resources.getDimension(R.dimen.fp_font_16)
            18 -> resources.getDimension(R.dimen.fp_font_18)
            20 -> resources.getDimension(R.dimen.fp_font_20)
            24 -> resources.getDimension(R.dimen.fp_font_24)
            28 -> resources.getDimension(R.dimen.fp_font_28)
            else -> resources.getDimension(R.dimen.fp_font_16)
        }
    }

    /**
     * Internal implementation of setting custom colors by [color code].
     *
     * @param colorCode the color code int value.
     */
    private fun operatorColorCode(colorCode: Int): String {
        // Code 10 is the only value with an alpha channel, and its alpha is zero, so it is fully
        // transparent. Unknown codes fall back to opaque #000000.
        return when (colorCode) {
            1 -> "#FFFFFF"
            2 -> "#FF0000"
            3 -> "#FFFF00"
            4 -> "#008000"
            5 -> "#0000FF"
            6 -> "#808080"
            7 -> "#FFA500"
            8 -> "#8F00FF"
            9 -> "#A52A2A"
            10 -> "#00000000"
            else -> "#000000"
        }
    }

    /**
     * Hides the view, fading it out first when [animated].
     */
    fun View.hide(animated: Boolean = true) {
        // A view that is already GONE returns at once. The fade ends at alpha 0 and sets GONE in
        // onAnimationEnd; the direct path changes only visibility.
        if (this.visibility == GONE) return
        if (animated) {
            animate().setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator) {
                    this@hide.visibility = GONE
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }

                override fun onAnimationStart(p0: Animator) {
                }
            }).alpha(0f).setDuration(250)
            return
        }
        this.visibility = GONE
    }

    /**
     * Shows the view, fading it in first when [animated].
     */
    fun View.show(animated: Boolean = true) {
        // On the direct path, alpha is left as it is, so an alpha set from transparency or by an
        // earlier fade stays.
        if (animated) {
            animate().setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator) {
                    this@show.visibility = VISIBLE
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }

                override fun onAnimationStart(p0: Animator) {
                }
            }).alpha(1f).setDuration(250)
            return
        }
        this.visibility = VISIBLE
    }

    /**
     * Not reassigned anywhere in this class, so every show and hide call here switches visibility
     * without a fade.
     */
    private var animated = false

}
