/*
 * Lists movie category filters as D-pad tabs through a ListAdapter, so updates go through DiffUtil
 * with the item callback defined inline. Each tab shows the filter name and paints its indicator
 * in the accent colour when the filter is selected, transparent otherwise. Clicks pass the filter
 * at the bound position to OnCategoryItemClickListener. Stable ids come from the hash of each
 * filter id.
 */
package com.syveria.android.tv.media.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.model.MovieCategoryFilter
import com.syveria.android.tv.databinding.TabHolderBinding
import com.syveria.android.tv.listeners.OnCategoryItemClickListener
import com.syveria.resources.R

class MediaCategoryAdapter(private val listener: OnCategoryItemClickListener)
    : ListAdapter<MovieCategoryFilter, MediaCategoryAdapter.ViewHolder>(object : DiffUtil.ItemCallback<MovieCategoryFilter>() {
    override fun areItemsTheSame(oldItem: MovieCategoryFilter, newItem: MovieCategoryFilter): Boolean {
        // Because isSelected is part of identity, toggling selection makes DiffUtil treat the
        // entry as one removed and one inserted item, not as a change.
        return oldItem.id == newItem.id && oldItem.isSelected == newItem.isSelected
    }

    override fun areContentsTheSame(oldItem: MovieCategoryFilter, newItem: MovieCategoryFilter): Boolean {
        return oldItem.id == newItem.id && oldItem.isSelected == newItem.isSelected
    }
}) {
    init {
        // RecyclerView accepts this only before an observer is registered, so it sits in init; the
        // ids come from getItemId.
        setHasStableIds(true)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = TabHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
        holder.itemView.setOnClickListener {
            // When the click happens, getItem is called with the position captured at bind time.
            listener.onCategoryClick(getItem(position))
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemId(position: Int): Long {
        // The id follows the filter itself, whichever slot it occupies.
        return getItem(position).id.hashCode().toLong() // Use the filter id as the stable ID
    }

    class ViewHolder(private val binding: TabHolderBinding, private val listener: OnCategoryItemClickListener) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {
        private var item: MovieCategoryFilter? = null
        fun bind(item: MovieCategoryFilter) {
            this.item = item
            binding.textTitle.text = item.name
            // The title's selected flag mirrors the filter, alongside the indicator colour set
            // below.
            binding.textTitle.isSelected = item.isSelected

            if (item.isSelected) {
                binding.indicator.setBackgroundColor(ContextCompat.getColor(binding.indicator.context, R.color.accent_color))
            } else {
                binding.indicator.setBackgroundColor(ContextCompat.getColor(binding.indicator.context, android.R.color.transparent))
            }

        }

        fun recycle() {

        }

    }
}
