/*
 * Shows an overlay for the current channel: its logo, number, name, format and price, the current
 * and next programme with a progress bar, the clock, and a bar of six control buttons. A caller
 * fills it with setChannelData, wires the buttons once through initialize, and toggles it with
 * show and hide. Showing it starts a 30-second loop that re-reads the shared programme guide for
 * the stored channel. The buttons start out of the focus chain and join it through
 * focusControllers. hasBack steps back first through button focus, then through visibility. Clicks
 * go to the ChannelStatsListener, and most of them also hide the overlay.
 */
package com.syveria.android.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.widget.DismissalLayout
import com.syveria.android.tv.databinding.ChannelStatsViewBinding
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class ChannelStatsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : DismissalLayout(context, attrs, defStyleAttr) {

    private val binding = ChannelStatsViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Channel last passed to setChannelData. The refresh loop and the next-programme lookup
     * compare each guide entry's channelId with its id.
     */
    private var epgChannel: EpgChannel? = null
    /**
     * Pending refresh coroutine. It is cancelled before each reschedule so only one loop runs per
     * view.
     */
    private var refreshQueueJob: Job? = null

    /**
     * Fills every field from the channel. A null channel still hides the price and shows the
     * no-programme state, so earlier data is not left on screen.
     */
    fun setChannelData(epgChannel: EpgChannel?, isFavorite: Boolean) {
        this.epgChannel = epgChannel

        updateChannelFavorite(isFavorite)

        binding.ivChannelImageView.loadNetworkImage(epgChannel?.channelIcon(), com.syveria.resources.R.drawable.ic_channel_placeholder_sm)
        binding.channelNo.text = epgChannel?.channelNo.toString()

        binding.channelName.text = epgChannel?.localizedName

        // SD or HD label
        binding.root.findViewById<TextView?>(com.syveria.android.tv.R.id.textFormat)?.text = epgChannel?.format

        // Channel price
        if (epgChannel?.alaCartePrice == null || epgChannel.alaCartePrice == 0.0) {
            binding.root.findViewById<TextView?>(com.syveria.android.tv.R.id.textPrice)?.visibility = View.GONE
        } else {
            binding.root.findViewById<TextView?>(com.syveria.android.tv.R.id.textPrice)?.visibility = View.VISIBLE
            binding.root.findViewById<TextView?>(com.syveria.android.tv.R.id.textPrice)?.text =
                epgChannel.alaCartePriceFormat()
        }

        // Channel Programme info
        epgChannel?.currentProgram?.also {
            setChannelProgramInfo(it)
        } ?: noProgrammeInfo()
    }

    /**
     * The tag also holds the favourite state that the click handler reads, so it has to change
     * together with the icon.
     */
    private fun updateChannelFavorite(isFavorite: Boolean){
        if (isFavorite) {
            binding.btnFavorite.setTag("favorite")
            binding.btnFavorite.setIcon(ContextCompat.getDrawable(context, com.syveria.resources.R.drawable.ic_bookmark_filled))
        } else {
            binding.btnFavorite.setTag("")

            binding.btnFavorite.setIcon(null)
            binding.btnFavorite.setIcon(ContextCompat.getDrawable(context, com.syveria.resources.R.drawable.ic_bookmark_outline))
        }
    }

    /**
     * Makes all six buttons focusable and gives focus to the guide button. hasControllerFocused
     * reads btnSearch's focusability as the flag for this mode.
     */
    fun focusControllers(){
        binding.btnChannelGuide.isFocusable = true
        binding.btnChannelGuide.isFocusableInTouchMode = true
        binding.btnChannelGuide.requestFocus()

        binding.btnChannelRecording.isFocusable = true
        binding.btnChannelRecording.isFocusableInTouchMode = true

        binding.btnSearch.isFocusableInTouchMode = true
        binding.btnSearch.isFocusable = true

        binding.btnFavorite.isFocusable = true
        binding.btnFavorite.isFocusableInTouchMode = true

        binding.btnAudioTrack.isFocusable = true
        binding.btnAudioTrack.isFocusableInTouchMode = true

        binding.btnReport.isFocusable = true
        binding.btnReport.isFocusableInTouchMode = true
    }

    /**
     * Only isFocusable is reset, which is what hasControllerFocused checks. show and hide both
     * call this, so the overlay opens and closes with the buttons out of the focus chain.
     */
    private fun clearControllerFocus(){
        binding.btnSearch.isFocusable = false
        binding.btnAudioTrack.isFocusable = false
        binding.btnChannelGuide.isFocusable = false
        binding.btnChannelRecording.isFocusable = false
        binding.btnFavorite.isFocusable = false
        binding.btnReport.isFocusable = false
    }

    fun hasControllerFocused():Boolean {
        return binding.btnSearch.isFocusable
    }

    /**
     * Handles a back press in stages. The first press leaves button mode, the next hides a visible
     * overlay, and false lets the caller handle the press itself.
     */
    fun hasBack(): Boolean {
        return when {
            hasControllerFocused() -> {
                clearControllerFocus()
                true
            }
            isVisible -> {
                hide()
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * The guide button is hidden whenever this key exists in the local properties, whatever its
     * value.
     */
    private fun isChannelGuideDisabled(): Boolean {
        return SharedManager.local.properties.containsKey("channel_guide_hide")
    }

    override fun show() {
        isVisible
        super.show()
        refreshChannelStatsUi()
        clearControllerFocus()

        // Hides the channel guide button.
        if(isChannelGuideDisabled()){
            binding.btnChannelGuide.visibility = View.GONE
            // With the guide button gone, the bar's weight sum is lowered to 5.0.
            binding.channelStatBottomBar.weightSum = 5.0f
        }
    }

    override fun hide() {
        clearControllerFocus()
        super.hide()
    }

    /**
     * Writes the clock, then schedules itself again after 30 seconds, so the clock and programme
     * info update every 30 seconds. Without a view tree lifecycle owner, nothing is scheduled.
     */
    private fun refreshChannelStatsUi() {
        val date = Date()

        // The layout tag picks the format. With DATE_TIME_12H the date is included; otherwise only
        // the 12-hour time is shown.
        if (binding.textTime.tag == "DATE_TIME_12H") {
            binding.textTime.text = date.format("MMM dd, yyyy hh:mm a")
        } else {
            binding.textTime.text = date.format("hh:mm a")
        }

        refreshQueueJob?.cancel()

        refreshQueueJob = this@ChannelStatsView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            delay(30000L)

            // The current programme is the first guide entry for this channel with startAt before
            // now and stopAt at or after now. For example, an entry from 20:00 to 21:00 matches at
            // 20:30 and also at exactly 21:00.
            val channelProgramme = SharedManager.channelProgrammeGuide.firstOrNull {
                it.channelId == epgChannel?.id && it.startAt < Date() && it.stopAt >= Date()
            }

            if (channelProgramme == null) {
                noProgrammeInfo()
            } else {
                setChannelProgramInfo(channelProgramme)
            }

            // The recursive call cancels this finishing job and launches a fresh one, which keeps
            // the loop going.
            refreshChannelStatsUi()
        }
    }

    /**
     * Wires the buttons to the listener, and each call replaces the earlier click and focus
     * listeners. Focus landing on any of the six buttons calls hideAfterTimeout.
     */
    fun initialize(listener: ChannelStatsListener) {
        val focusChangeListener = OnFocusChangeListener { v, hasFocus ->
            when (hasFocus) {
                true -> {
                    when (v.id) {
                        binding.btnAudioTrack.id,
                        binding.btnSearch.id,
                        binding.btnChannelGuide.id,
                        binding.btnChannelRecording.id,
                        binding.btnFavorite.id,
                        binding.btnReport.id,
                        -> hideAfterTimeout()
                        else -> {}
                    }
                }
                else -> {
                }
            }
        }

        // Listeners
        binding.btnSearch.setOnClickListener {
            listener.onMenuSearchPressed()
            hide()
        }

        binding.btnChannelGuide.setOnClickListener {
            listener.onMenuGuidePressed()
            hide()
        }

        binding.btnChannelRecording.setOnClickListener {
            listener.onMenuRecordingPressed()
            hide()
        }

        binding.btnAudioTrack.setOnClickListener {
            listener.onMenuAudioSelectorPressed()
            hide()
        }

        // updateChannelFavorite changes the tag before the listener reads it, so
        // onChannelFavoriteToggle receives the new state: pressing an outline button reports true.
        // Unlike the other buttons, this one leaves the overlay open.
        binding.btnFavorite.setOnClickListener {
            if(it.tag == "favorite"){
                updateChannelFavorite(false)
            } else {
                updateChannelFavorite(true)
            }

            listener.onChannelFavoriteToggle(it.tag == "favorite")
        }

        binding.btnReport.setOnClickListener {
            listener.onMediaReportPressed()
            hide()
        }

        // Listeners
        binding.btnAudioTrack.onFocusChangeListener = focusChangeListener
        binding.btnSearch.onFocusChangeListener = focusChangeListener
        binding.btnChannelGuide.onFocusChangeListener = focusChangeListener
        binding.btnChannelRecording.onFocusChangeListener = focusChangeListener
        binding.btnFavorite.onFocusChangeListener = focusChangeListener
        binding.btnReport.onFocusChangeListener = focusChangeListener
    }

    private fun setChannelProgramInfo(channelProgramme: EpgChannelProgram) {
        val programFrom = channelProgramme.startAt
        val programTo = channelProgramme.stopAt

        binding.channelProgramName.text = channelProgramme.title
        binding.channelProgramFrom.text = programFrom.format("hh:mm a")
        binding.channelProgramTo.text = programTo.format("hh:mm a")

        binding.channelProgramFrom.visibility = View.VISIBLE
        binding.channelProgramTo.visibility = View.VISIBLE
        binding.channelProgramme.visibility = View.VISIBLE

        // Progress is elapsed time divided by duration. For a 20:00 to 21:00 programme at 20:15,
        // passed is 15 minutes and the duration is 60, giving 25. A programme that has not started
        // gives passed of 0 or less and hides the bar.
        val passed = Date().time - programFrom.time
        if (passed > 0) {
            val percent = (passed / (programTo.time - programFrom.time).toDouble()) * 100
            binding.channelProgramProgress.progress = percent.toInt()
            binding.channelProgramProgress.visibility = View.VISIBLE
        } else {
            Timber.v("Channel program invalid time detected.")
            binding.channelProgramProgress.visibility = View.INVISIBLE
        }

        // Set next programme
        val nextChannelProgramme = SharedManager.channelProgrammeGuide.firstOrNull {
            it.channelId == epgChannel?.id && it.startAt >= channelProgramme.stopAt
        }

        if (nextChannelProgramme != null && binding.nextChannelProgramme.tag == "active") {
            binding.nextChannelProgramme.visibility = View.VISIBLE

            binding.channelProgramFrom2.text = nextChannelProgramme.startAt.format("hh:mm a")
            binding.channelProgramTo2.text = nextChannelProgramme.stopAt.format("hh:mm a")
            binding.channelProgramName2.text = nextChannelProgramme.title
        }
    }

    /**
     * Resets the programme area. The title shows the no-programme string, the times and both
     * programme containers are removed, and the progress bar is zeroed and made invisible.
     */
    private fun noProgrammeInfo() {
        binding.channelProgramName.text = context.getString(com.syveria.resources.R.string.guide_no_program)
        binding.channelProgramFrom.visibility = View.GONE
        binding.channelProgramTo.visibility = View.GONE
        binding.channelProgramProgress.visibility = View.INVISIBLE
        binding.channelProgramProgress.progress = 0

        // Disable programme container.
        binding.channelProgramme.visibility = View.GONE

        // Disable next programme container.
        binding.nextChannelProgramme.visibility = View.GONE
    }
}
