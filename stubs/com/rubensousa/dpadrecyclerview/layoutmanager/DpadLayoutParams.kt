// Stand-in for the DpadRecyclerView library's DpadLayoutParams, written from this project's callers.
package com.rubensousa.dpadrecyclerview.layoutmanager

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager

/**
 * The layout params of every item of a DpadRecyclerView.
 */
open class DpadLayoutParams : GridLayoutManager.LayoutParams {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(width: Int, height: Int) : super(width, height)

    constructor(source: ViewGroup.MarginLayoutParams) : super(source)

    constructor(source: ViewGroup.LayoutParams) : super(source)
}
