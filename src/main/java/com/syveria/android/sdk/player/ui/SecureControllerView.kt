/*
 * Base for an auto-hiding player controller: subclasses draw the controls and report visibility
 * through the abstract methods, while this class decides when to show and hide them. show()
 * schedules hide() 7.5 seconds later and keeps the deadline as an uptime value in hideAtMs, so a
 * detach, which cancels the posted callback, can resume it on the next attach. disableController()
 * makes show() and hide() no-ops until enableController().
 */
package com.syveria.android.sdk.player.ui

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.FrameLayout

import com.syveria.android.sdk.player.PlayerEngine

import java.util.Formatter
import java.util.Locale

abstract class SecureControllerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    var isWindowAttached: Boolean = false
    /**
     * Starts at 0, not the unset sentinel, so attaching before any show() finds a past deadline
     * and calls hide().
     */
    private var hideAtMs: Long = 0
    var engine: PlayerEngine? = null
    val updateProgressAction: Runnable = Runnable {
        updateProgress()
    }

    /**
     * Sentinel meaning that no hide is scheduled.
     */
    private val timeUnset = -9223372036854775807L
    private val viewTimeoutMilliSeconds = 7500
    private val showTimeoutMs = viewTimeoutMilliSeconds
    private val hideAction = Runnable { hide() }
    private var isDisabled = false

    private val maxProgressBar = 100

    private val formatBuilder: StringBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, Locale.getDefault())

    init {
        initView(context, attrs)
    }

    abstract fun updateProgress()
    abstract fun controllerVisibilityChange(visibility: Int)
    abstract fun isControllerVisible(): Boolean

    /**
     * Duration 200000 ms and progress 25 give 50000 ms; without an engine the result is 0.
     */
    private fun positionValue(progress: Int): Long {
        val duration: Long = if (engine != null) engine!!.duration() else 0L
        return (duration * progress) / maxProgressBar
    }

    private fun stringForTime(timeMs: Long): String {
        // Adding 500 rounds to the nearest second: 3725400 ms gives 3725 s, printed "1:02:05",
        // while 65400 ms gives "01:05".
        var totalSeconds = (timeMs + 500) / 1000

        val seconds = totalSeconds % 60

        totalSeconds /= 60
        val minutes = totalSeconds % 60
        val hours = totalSeconds / 60

        // The formatter appends to the shared builder, so the builder is emptied first.
        formatBuilder.setLength(0)
        return if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    private fun progressBarValue(position: Long): Int {
        val duration: Long = if (engine != null) engine!!.duration() else 0L
        // A zero duration returns 0 instead of dividing by zero.
        return if (duration > 0L) ((position * maxProgressBar) / duration).toInt() else 0
    }

    val isVisible: Boolean
        get() = isControllerVisible()

    fun show() {
        if (isDisabled) {
            return
        }
        if (!isVisible) {
            controllerVisibilityChange(VISIBLE)
        }
        hideAfterTimeout()
    }

    fun disableController() {
        isDisabled = true
        visibility = GONE
    }

    fun enableController() {
        // The flag is cleared before show(), which would otherwise return at once.
        isDisabled = false
        visibility = VISIBLE
        show()
    }

    fun hide() {
        if (isDisabled) {
            return
        }
        clearFocus()
        if (isVisible) {
            controllerVisibilityChange(INVISIBLE)
            removeCallbacks(hideAction)
            hideAtMs = timeUnset
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isWindowAttached = true
        if (hideAtMs != timeUnset) {
            // Resumes the cancelled hide with the time that remains; an overdue deadline hides at
            // once.
            val delayMs = hideAtMs - SystemClock.uptimeMillis()
            if (delayMs <= 0) {
                hide()
            } else {
                postDelayed(hideAction, delayMs)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isWindowAttached = false
        removeCallbacks(hideAction)
    }

    private fun hideAfterTimeout() {
        removeCallbacks(hideAction)
        if (showTimeoutMs > 0) {
            hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs
            // When the view is detached, onAttachedToWindow posts the callback later.
            if (isWindowAttached) {
                postDelayed(hideAction, showTimeoutMs.toLong())
            }
        } else {
            hideAtMs = timeUnset
        }
    }

    private fun initView(context: Context, attrs: AttributeSet?) {

    }

}
