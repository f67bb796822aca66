package com.syveria.android.tv.widget.common

import android.view.View

/**
 * Grows an item while it holds focus and shrinks it back when focus leaves.
 */
class ItemAnimator(private val view: View) {

    private val duration = view.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

    fun startFocusGainAnimation() = animateScale(FOCUSED_SCALE)

    fun startFocusLossAnimation() = animateScale(1f)

    /**
     * Stops a running animation and puts the item back at its normal size, for a view being
     * recycled.
     */
    fun cancel() {
        view.animate().cancel()
        view.scaleX = 1f
        view.scaleY = 1f
    }

    private fun animateScale(scale: Float) {
        view.animate().cancel()
        view.animate().scaleX(scale).scaleY(scale).setDuration(duration).start()
    }

    private companion object {
        const val FOCUSED_SCALE = 1.1f
    }
}
