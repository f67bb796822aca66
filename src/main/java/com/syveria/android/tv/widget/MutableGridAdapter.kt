/*
 * Supplies a RecyclerView with a mutable list of Int items. Each item is bound into an
 * ItemViewHolder inflated from the animated horizontal item layout, and all holders share one
 * click listener.
 */
package com.syveria.android.tv.widget

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.syveria.android.tv.databinding.HorizontalAdapterAnimatedItemBinding
import com.syveria.android.tv.widget.common.ItemViewHolder
import com.syveria.android.tv.widget.common.MutableListAdapter
import com.syveria.android.tv.widget.utils.ListTypes

class MutableGridAdapter(private val onItemClickListener: ItemViewHolder.ItemClickListener) :
    MutableListAdapter<Int, ItemViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * Ints are compared by value for both identity and contents. A changed number therefore
         * diffs as a removal plus an insertion, and an unchanged number is never rebound.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<Int> = object : DiffUtil.ItemCallback<Int>() {
            override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = HorizontalAdapterAnimatedItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemViewHolder(binding.root, binding.textView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position), onItemClickListener)
    }

    /**
     * After the base handling, each holder gets recycle once RecyclerView takes it back.
     */
    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    /**
     * Every position uses the same view type, so all items share one holder layout.
     */
    override fun getItemViewType(position: Int): Int = ListTypes.ITEM
}
