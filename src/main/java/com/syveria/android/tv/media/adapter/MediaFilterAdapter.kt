/*
 * Shows filters as text rows, painting the selected one in the accent color and the others in the
 * normal list text color. Lists handed to the ListAdapter are diffed with the inline callback, so
 * only changed rows are rebound. Each click looks up the item at the row's current position and
 * passes it to the listener.
 */
package com.syveria.android.tv.media.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.model.FilterObject
import com.syveria.android.tv.databinding.ListItemHolderBinding
import com.syveria.android.tv.listeners.OnFilterClickListener
import com.syveria.resources.R

class MediaFilterAdapter(private val listener: OnFilterClickListener) :
    ListAdapter<FilterObject, MediaFilterAdapter.FilterViewHolder>(object :
        DiffUtil.ItemCallback<FilterObject>() {

        override fun areItemsTheSame(oldItem: FilterObject, newItem: FilterObject): Boolean {
            // Identity needs both id and name to match, so renaming a filter with the same id
            // counts as removing one row and inserting another.
            return oldItem.id.equals(newItem.id) && oldItem.name == newItem.name
        }

        override fun areContentsTheSame(
            oldItem: FilterObject,
            newItem: FilterObject
        ): Boolean {
            // Adding isSelected means that toggling a filter's selection rebinds just that row to
            // update its color.
            return oldItem.id.equals(newItem.id) && oldItem.isSelected == newItem.isSelected && oldItem.name == newItem.name
        }

    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val binding =
            ListItemHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FilterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.bind(getItem(position))
        holder.itemView.setOnClickListener {
            // The position is read when the click happens rather than at bind time, so the right
            // item is reported after inserts or removals shift rows. It is NO_POSITION while the
            // row is no longer bound, and the click is then ignored.
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                listener.onFilterClick(getItem(currentPosition))
            }
        }
    }

    override fun onViewRecycled(holder: FilterViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class FilterViewHolder(private val binding: ListItemHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        private var item: FilterObject? = null

        fun bind(item: FilterObject) {
            binding.textTitle.text = item.name

            if (item.isSelected) {
                binding.textTitle.setTextColor(
                    ContextCompat.getColor(binding.textTitle.context, R.color.accent_color)
                )
            } else {
                binding.textTitle.setTextColor(
                    ContextCompat.getColor(
                        binding.textTitle.context,
                        R.color.list_item_text
                    )
                )
            }
            // Clears all four compound drawables so a reused view never shows leftover icons.
            binding.textTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            this.item = item
        }

        fun recycle() {}
    }
}
