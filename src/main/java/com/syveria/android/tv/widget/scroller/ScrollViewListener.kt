/*
 * Callback that receives the new and previous scroll offsets of an ObservableScrollView.
 */
package com.syveria.android.tv.widget.scroller

abstract class ScrollViewListener {
    abstract fun onScrollChanged(
        scrollView: ObservableScrollView,
        x: Int,
        y: Int,
        oldX: Int,
        oldY: Int
    )
}
