/*
 * Shows each string as one text row and reports a click as the row's position, not its string,
 * through the one listener set on the adapter. Rows are matched by string equality, so equal
 * strings count as the same item.
 */
package com.syveria.android.tv.widget.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.syveria.android.tv.databinding.ListItemHolderBinding

/**
 * One text row per string; a click reports the row's position to the selection listener.
 */
class StringListAdapter : MutableListAdapter<String, StringListAdapter.StringViewHolder>(DIFF_CALLBACK) {

    /**
     * Null until set; clicks before then are dropped.
     */
    private var selectionListener: ((Int) -> Unit)? = null

    fun setSelectionListener(listener: (position: Int) -> Unit) {
        selectionListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StringViewHolder {
        val binding = ListItemHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StringViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StringViewHolder, position: Int) {
        holder.binding.textTitle.text = getItem(position)
        holder.itemView.setOnClickListener {
            // Read when clicked, so a row moved by a later diff reports where it is now.
            val current = holder.bindingAdapterPosition
            // NO_POSITION means the row has no place in the adapter now, as after its item was
            // removed, so the click is dropped.
            if (current != RecyclerView.NO_POSITION) selectionListener?.invoke(current)
        }
    }

    class StringViewHolder(val binding: ListItemHolderBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<String>() {
            // Both checks are plain equality, so an edited string shows as one row removed and
            // another inserted, not as a change in place.
            override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem

            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        }
    }
}
