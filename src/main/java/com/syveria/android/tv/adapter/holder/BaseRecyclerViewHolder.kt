/*
 * Base RecyclerView holder that also implements DpadViewHolder, with an empty recycle() hook that
 * subclasses may override.
 */
package com.syveria.android.tv.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder

open class BaseRecyclerViewHolder(private val root: View) :
    RecyclerView.ViewHolder(root),
    DpadViewHolder {
    open fun recycle() {
    }
}
