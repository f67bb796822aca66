package com.syveria.android.tv.widget.common

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Brightens a row's titles while the row is selected and dims them again when the selection moves
 * to another row.
 */
class ListAnimator(
    recyclerView: RecyclerView,
    textView: TextView,
    subTitleView: TextView? = null
) {

    private val views: List<View> = listOfNotNull(textView, subTitleView)
    private val duration =
        recyclerView.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

    init {
        views.forEach { it.alpha = DESELECTED_ALPHA }
    }

    fun startSelectionAnimation() = animateAlpha(1f)

    fun startDeselectionAnimation() = animateAlpha(DESELECTED_ALPHA)

    /**
     * Stops running animations and leaves the titles dimmed, as for a row that is not selected.
     */
    fun cancel() {
        views.forEach {
            it.animate().cancel()
            it.alpha = DESELECTED_ALPHA
        }
    }

    private fun animateAlpha(alpha: Float) {
        views.forEach {
            it.animate().cancel()
            it.animate().alpha(alpha).setDuration(duration).start()
        }
    }

    private companion object {
        const val DESELECTED_ALPHA = 0.6f
    }
}
