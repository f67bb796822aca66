/*
 * Callback that receives the new and previous scroll offsets of an ObservableHorizontalScrollView.
 */
package com.syveria.android.tv.widget.scroller

abstract class HorizontalScrollViewListener {
    abstract fun onScrollChanged(
        scrollView: ObservableHorizontalScrollView,
        x: Int, y: Int, oldX: Int, oldY: Int
    )
}
