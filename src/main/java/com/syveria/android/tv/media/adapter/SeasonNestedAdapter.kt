/*
 * Shows a horizontal row of FilterObject entries as text items, inflated from the layout id in the
 * given HorizontalListConfig. replaceList swaps the whole list and redraws every row. Each bind
 * copies the item's name and the adapter's current click listener into the holder, and recycling
 * cancels the focus animation and drops that listener. All items report clicks through one
 * listener that gets no item data, and focus animations run only when config.animateFocusChanges
 * is set.
 */
package com.syveria.android.tv.media.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.model.FilterObject
import com.syveria.android.tv.R
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ItemAnimator

class SeasonNestedAdapter(private val config: HorizontalListConfig) : RecyclerView.Adapter<SeasonNestedAdapter.SeasonViewModel>() {

    private var list: List<FilterObject> = listOf()
    /**
     * Holders copy this value in bind, so a new listener reaches a row only when that row is bound
     * again.
     */
    var clickListener: SeasonViewModel.ChannelClickListener? = null

    fun replaceList(newList: List<FilterObject>) {
        list = newList
        // No diffing is done: every visible row is rebound, even if the new list has the same
        // items.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeasonViewModel {
        val view = LayoutInflater.from(parent.context).inflate(config.itemLayoutId, parent, false)
        return SeasonViewModel(view, config.animateFocusChanges)
    }

    override fun onBindViewHolder(holder: SeasonViewModel, position: Int) {
        holder.bind(list[position], clickListener)
    }

    override fun onViewRecycled(holder: SeasonViewModel) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class SeasonViewModel(
        private val root: View,
        private val animateFocusChanges: Boolean = true,
    ) : RecyclerView.ViewHolder(root), DpadViewHolder {

        private val animator: ItemAnimator
        private var clickListener: ChannelClickListener? = null

        init {
            animator = ItemAnimator(root)
            // The click handler is registered once and reads the field when clicked, so bind and
            // recycle only need to change the field.
            itemView.setOnClickListener {
                clickListener?.onViewHolderClicked()
            }
            root.setOnFocusChangeListener { v, hasFocus ->
                if (!animateFocusChanges) return@setOnFocusChangeListener
                if (hasFocus) {
                    animator.startFocusGainAnimation()
                } else {
                    animator.startFocusLossAnimation()
                }
            }
        }

        fun bind(item: FilterObject, listener: ChannelClickListener?) {
            root.findViewById<TextView>(R.id.text_title).text = item.name
            clickListener = listener
        }

        fun recycle() {
            animator.cancel()
            // A recycled holder clicked before it is bound again does nothing.
            clickListener = null

        }

        interface ChannelClickListener {
            fun onViewHolderClicked()
        }
    }
}
