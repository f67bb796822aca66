/*
 * Holder for a load-more row; bind() has an empty body, so binding changes nothing.
 */
package com.syveria.android.tv.adapter.holder

import android.view.View

class LoadMoreViewHolder(private val root: View) : BaseRecyclerViewHolder(root) {

    fun bind() {

    }
}
