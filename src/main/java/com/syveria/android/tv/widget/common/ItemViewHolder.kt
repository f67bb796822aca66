package com.syveria.android.tv.widget.common

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows one number and reports clicks on it to the listener given at bind.
 */
class ItemViewHolder(view: View, private val textView: TextView) : RecyclerView.ViewHolder(view) {

    fun interface ItemClickListener {
        fun onItemClicked(item: Int)
    }

    fun bind(item: Int, listener: ItemClickListener) {
        textView.text = item.toString()
        itemView.setOnClickListener { listener.onItemClicked(item) }
    }

    fun recycle() {
        itemView.setOnClickListener(null)
    }
}
