/*
 * A vertical scroll view that hands each scroll-position change, with the new and old offsets, to
 * the listener in its public property after the base class has handled it.
 */
package com.syveria.android.tv.widget.scroller

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * ScrollView that reports every scroll change to its listener.
 */
class ObservableScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    var scrollViewListener: ScrollViewListener? = null

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        scrollViewListener?.onScrollChanged(this, x, y, oldX, oldY)
    }
}
