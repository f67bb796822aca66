/*
 * Frame layout that hides itself 7.5 seconds after being shown and notifies a listener on show and
 * hide. hideAtMs stores the deadline as an absolute uptime, so a detach and reattach resumes the
 * remaining countdown. hideAction is posted only while the layout is attached.
 */
package com.syveria.android.sdk.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.FrameLayout

open class DismissalLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewTimeoutMilliSeconds: Int = 7500
    private val showTimeoutMs: Int = 7500
    private val hideAction: Runnable = Runnable { hide() }
    private var hideAtMs: Long = 0L
    /**
     * Sentinel meaning no hide is pending. hideAtMs starts at 0 rather than this value, so
     * attaching before any show finds the deadline already passed and hides the layout.
     */
    private val timeUnset: Long = -Long.MAX_VALUE
    var isWindowAttached: Boolean = false

    open fun show(){
        if (!isVisible){
            visibility = VISIBLE
        }
        // The countdown restarts on every show, even when the layout is already visible.
        hideAfterTimeout()
        listener?.onLayoutVisible()
    }

    open fun toggleVisibility() {
        if (isVisible) {
            hide()
        } else {
            show()
        }
    }

    open fun hide(){
        // Focus is cleared and the listener notified even when already hidden; INVISIBLE keeps the
        // layout's space.
        clearFocus()
        if (isVisible){
            visibility = INVISIBLE
            removeCallbacks(hideAction)
            hideAtMs = timeUnset
        }
        listener?.onLayoutHide()
    }

    val isVisible: Boolean get() = visibility == VISIBLE

    fun hideAfterTimeout(){
        removeCallbacks(hideAction)
        if (showTimeoutMs > 0){
            // For example, at uptime 10,000 the deadline becomes 17,500.
            hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs
            // While detached, only the deadline is recorded; onAttachedToWindow posts the
            // remaining time.
            if(isWindowAttached){
                postDelayed(hideAction,showTimeoutMs.toLong())
            }
        } else {
            hideAtMs = timeUnset
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isWindowAttached = true
        if (hideAtMs != timeUnset) {
            // Reattaching at uptime 12,000 with a deadline of 17,500 posts the hide in 5,500 ms.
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
        // The deadline is kept, so the countdown can resume on the next attach.
        removeCallbacks(hideAction)
    }

    var listener : DismissalLayoutListener? = null
}
