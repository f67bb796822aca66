/*
 * Shows ListBasicModel rows in a D-pad RecyclerView, with the title tinted to show the selected
 * row and clicks sent to the shared callback. ListAdapter diffs each submitted list with the item
 * callback below. Each bind sets the text and colour, may request focus, and installs a click
 * listener that looks up the row's position only when the click happens.
 */
package com.syveria.android.tv.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.databinding.ListBasicHolderBinding
import com.syveria.resources.R

class BasicListAdapter(
    private val listener: SharedCallback<ListBasicModel>
) : ListAdapter<ListBasicModel, BasicListAdapter.BasicViewHolder>(object : DiffUtil.ItemCallback<ListBasicModel>() {
    /**
     * Rows are matched by id alone; the content check below also compares name and selected state.
     */
    override fun areItemsTheSame(oldItem: ListBasicModel, newItem: ListBasicModel): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ListBasicModel, newItem: ListBasicModel): Boolean {
        // Any change to name or selection counts as new content, so DiffUtil rebinds that row and
        // recolours its title.
        return oldItem.id == newItem.id && oldItem.name == newItem.name && oldItem.isSelected == newItem.isSelected
    }
}) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicViewHolder {
        return BasicViewHolder(
            ListBasicHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onViewRecycled(holder: BasicViewHolder) {
        super.onViewRecycled(holder)

        holder.recycle()
    }

    override fun onBindViewHolder(holder: BasicViewHolder, position: Int) {
        holder.bind(getItem(position))

        // Focus is requested on every bind of a flagged row, so a rebind after a list update can
        // pull focus back to it.
        if (getItem(position).autoFocusItem) {
            holder.itemView.requestFocus()
        }

        holder.itemView.setOnClickListener {
            // The position is read at click time, so a click after items shift still reports the
            // row now shown. A row already removed gives NO_POSITION and is ignored.
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) {
                listener.onCallback(getItem(current))
            }
        }

    }

    class BasicViewHolder(private val binding: ListBasicHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        fun bind(item: ListBasicModel) {
            binding.textTitle.text = item.name

            // Both branches set a colour, so a recycled holder never keeps the previous row's
            // tint.
            when (item.isSelected) {
                true -> binding.textTitle.setTextColor(ContextCompat.getColor(binding.textTitle.context, R.color.accent_color))
                else -> binding.textTitle.setTextColor(ContextCompat.getColor(binding.textTitle.context, R.color.list_item_text))
            }
        }

        fun recycle() {
        }
    }
}
