/*
 * Renders empty-state cards, each with a title, a message, an optional icon and an optional
 * primary button. Lists are diffed by title alone, and binding fills the texts and shows or hides
 * the image and button for each item. There are two click paths: tapping the row sends the item to
 * the adapter's callback, while the button runs the item's own primary listener.
 */
package com.syveria.android.tv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.databinding.EmptyStateHolderBinding

class EmptyStateAdapter(
    private val itemClickListener: SharedCallback<EmptyStateData>,
) : ListAdapter<EmptyStateData, EmptyStateAdapter.EmptyStateAdapterHolder>(object :
    DiffUtil.ItemCallback<EmptyStateData>() {
    override fun areItemsTheSame(oldItem: EmptyStateData, newItem: EmptyStateData): Boolean {
        return oldItem.title == newItem.title
    }

    override fun areContentsTheSame(oldItem: EmptyStateData, newItem: EmptyStateData): Boolean {
        // Only the title is compared, so a new list that changes just the message, icon or button
        // under the same title does not rebind that card.
        return oldItem.title == newItem.title
    }

}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyStateAdapterHolder {
        val view = EmptyStateHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EmptyStateAdapterHolder(view)
    }

    override fun onBindViewHolder(holder: EmptyStateAdapterHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        holder.itemView.setOnClickListener {
            val adapterPosition = holder.bindingAdapterPosition
            // The holder may be detached or waiting on an update, and then there is no item to
            // report.
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val item = getItem(adapterPosition)
            itemClickListener.onCallback(item)
        }
    }

    override fun onViewRecycled(holder: EmptyStateAdapterHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class EmptyStateAdapterHolder(private val binding: EmptyStateHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {
        //region Helper
        fun bind(item: EmptyStateData) {
            binding.textTitle.text = item.title
            binding.textSubTitle.text = item.message

            // A non-null icon is shown in the image; with null, the image is hidden.
            item.icon?.let { drawableId ->
                binding.imageView.visibility = View.VISIBLE
                binding.imageView.setImageResource(drawableId)
            } ?: run {
                binding.imageView.visibility = View.GONE
            }

            // A non-null primaryTitle shows the button with that text and the item's listener.
            // With null, the button is hidden and its listener is cleared, so a reused holder
            // cannot run an earlier item's action.
            item.primaryTitle?.let { title ->
                binding.btnSubmit.visibility = View.VISIBLE
                binding.btnSubmit.text = title
                binding.btnSubmit.setOnClickListener(item.primaryClickListener)
            } ?: run {
                binding.btnSubmit.visibility = View.GONE
                binding.btnSubmit.setOnClickListener(null)
            }
        }

        fun recycle() {

        }
        //endregion
    }

}
