/*
 * Shows a full-screen lock that collects a four-digit PIN from an on-screen keyboard, and either
 * checks it against the stored profile PIN or creates a new one by having it entered twice. The
 * path runs from showLock, which stores the mode and callback and wires the keyboard, to
 * keyboardKeyPressed for each key. On the fourth key it calls processPin, and on success
 * commitTransaction hides the layout and reports the mode to the callback. The methods share three
 * pieces of state: codes, pinMode and firstPinSecret.
 */
package com.syveria.android.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.databinding.ParentLockLayoutBinding
import com.syveria.android.tv.listeners.KeyboardKeyPressListener
import com.syveria.android.tv.toCommaList
import com.syveria.resources.R
import timber.log.Timber

class ParentLockLayout : FrameLayout {

    /**
     * Holds the keys entered so far. It is cleared after every fourth key, so between presses it
     * holds zero to three entries.
     */
    private var codes = mutableListOf<String>()
    private val binding: ParentLockLayoutBinding
    private var pinMode = PinMode.VERIFICATION
    private var callback: SharedCallback<PinMode>? = null
    /**
     * Holds the first entry in create mode. Empty means the lock is waiting for that first entry;
     * otherwise the next four keys are treated as the confirmation.
     */
    private var firstPinSecret = ""

    /**
     * Clears the keys and the slots and hides the view. commitTransaction calls it before the
     * callback runs.
     */
    fun dismissLayout() {
        isEnabled = false
        codes.clear()
        reset()
        visibility = View.GONE
    }

    fun showLock(
        mode: PinMode = PinMode.VERIFICATION,
        callback: SharedCallback<PinMode>
    ) {
        this.callback = callback
        this.pinMode = mode
        firstPinSecret = ""
        var message: String? = null
        // Without a stored PIN, a new one has to be created first
        if (mode == PinMode.CREATE_PIN || StoreKey.PREFS_PROFILE_SECRET_PIN.asString().isEmpty()) {
            // The mode is overridden here, so a caller that asked for VERIFICATION without a
            // stored PIN gets CREATE_PIN back in its callback.
            pinMode = PinMode.CREATE_PIN
            message = "Create PIN"
        }
        reset(message)
        binding.searchKeyboardView.initKeyboard(
            object : KeyboardKeyPressListener {
                override fun onKeyPressed(key: String) {
                    keyboardKeyPressed(key)
                }
            }
        )
        visibility = View.VISIBLE
        binding.searchKeyboardView.postDelayed(
            { binding.searchKeyboardView.restoreFocus() },
            450
        )
    }

    private fun commitTransaction() {
        // Dismissing first means codes are cleared and the view is hidden before the callback
        // runs. The callback receives pinMode, which tells the caller whether a PIN was verified
        // or created.
        dismissLayout()
        callback?.onCallback(pinMode)
    }

    private fun keyboardKeyPressed(key: String) {
        codes.add(key)
        // The count picks the slot to mark. For example, the third key fills codeThree with an
        // asterisk and an active underline.
        when (codes.size) {
            1 -> {
                binding.codeOne.background = ContextCompat.getDrawable(context, R.drawable.border_bottom_active)
                binding.codeOne.text = "*"
            }
            2 -> {
                binding.codeTwo.background = ContextCompat.getDrawable(context, R.drawable.border_bottom_active)
                binding.codeTwo.text = "*"
            }
            3 -> {
                binding.codeThree.background = ContextCompat.getDrawable(context, R.drawable.border_bottom_active)
                binding.codeThree.text = "*"
            }
            4 -> {
                binding.codeFour.background = ContextCompat.getDrawable(context, R.drawable.border_bottom_active)
                binding.codeFour.text = "*"
            }
        }
        if (codes.size == 4) {
            // The keys are joined and any commas removed, giving the four-character code checked
            // below. Clearing afterwards lets the next key start at slot one again.
            processPin(codes.toCommaList().replace(",", ""))
            codes.clear()
        }
    }

    private fun processPin(code: String) {
        Timber.v("Process Code")
        when (pinMode) {
            PinMode.VERIFICATION -> {
                // A wrong code only resets the slots and shows an error. pinMode stays the same,
                // so the next four keys are another attempt.
                if (code == StoreKey.PREFS_PROFILE_SECRET_PIN.asString()) {
                    Timber.v("PIN Verified.")
                    commitTransaction()
                } else {
                    Timber.v("PIN is incorrect.")
                    reset(context.getString(R.string.pin_error_incorrect))
                }
            }
            PinMode.CREATE_PIN -> {
                // Example: 1234 is stored as the first entry, and a prompt for confirmation is
                // shown. Entering 1234 again saves the PIN and commits.
                if (firstPinSecret.isEmpty()) {
                    firstPinSecret = code
                    reset(context.getString(R.string.pin_enter_confirmation))
                } else {
                    if (firstPinSecret == code) {
                        StoreKey.PREFS_PROFILE_SECRET_PIN.putString(code)
                        Timber.v(context.getString(R.string.pin_created_successfully))
                        commitTransaction()
                    } else {
                        // firstPinSecret is kept on a mismatch, so the next four keys are again
                        // compared with the first entry rather than starting a new PIN.
                        reset(context.getString(R.string.pin_error_incorrect_confirmation))
                    }
                }
            }
            PinMode.CONFIRM_CREATE_PIN -> {

            }
        }
    }

    /**
     * A null message hides the message card. Every call empties the four slots and gives them the
     * inactive underline, and one drawable instance is shared by all four.
     */
    private fun reset(message: String? = null) {
        binding.messageCard.visibility = if (message == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.textMessage.text = message
        binding.codeOne.text = ""
        binding.codeTwo.text = ""
        binding.codeThree.text = ""
        binding.codeFour.text = ""
        val drawable = ContextCompat.getDrawable(context, R.drawable.border_bottom)
        binding.codeOne.background = drawable
        binding.codeTwo.background = drawable
        binding.codeThree.background = drawable
        binding.codeFour.background = drawable
    }

    private fun initView(context: Context) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflating with attachToParent set to true places the layout's views directly inside this
        // FrameLayout.
        binding = ParentLockLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        initView(context)
    }

    /**
     * This delegates to the three-argument constructor, which has already called initView. As a
     * result, initView runs twice for this path.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
        initView(context)
    }
}
