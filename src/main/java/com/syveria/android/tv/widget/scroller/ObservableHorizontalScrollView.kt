/*
 * A horizontal scroll view that hands each scroll-position change, with the new and old offsets,
 * to its listener after the base class has handled it.
 */
package com.syveria.android.tv.widget.scroller

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * HorizontalScrollView that reports every scroll change to its listener.
 */
class ObservableHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private var scrollViewListener: HorizontalScrollViewListener? = null

    /**
     * Only one listener is held, so a new one replaces the last; null stops the reports.
     */
    fun setScrollViewListener(listener: HorizontalScrollViewListener?) {
        scrollViewListener = listener
    }

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        scrollViewListener?.onScrollChanged(this, x, y, oldX, oldY)
    }
}
