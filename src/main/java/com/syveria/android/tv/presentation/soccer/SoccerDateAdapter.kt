/*
 * Shows a row of selectable date chips, with ListAdapter diffing rows by their date value. A chip
 * shows "yesterday", "today" or "tomorrow" for those days and a "dd MMM" label for any other day.
 * The selected chip gets an accent stroke instead of the primary border. A click passes the chip's
 * current model to the constructor's callback, and any selection change comes back as a new
 * submitted list, which rebinds the affected chips.
 */
package com.syveria.android.tv.presentation.soccer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.isToday
import com.syveria.android.sdk.utils.isTomorrow
import com.syveria.android.sdk.utils.isYesterday
import com.syveria.android.tv.databinding.SoccerDateHolderBinding
import com.syveria.android.tv.presentation.soccer.model.SoccerDateModel
import com.syveria.resources.R

class SoccerDateAdapter(
    private val itemClickListener: SharedCallback<SoccerDateModel>
) :
    ListAdapter<SoccerDateModel, SoccerDateAdapter.FootballDateHolder>(object : DiffUtil.ItemCallback<SoccerDateModel>() {
        override fun areItemsTheSame(oldItem: SoccerDateModel, newItem: SoccerDateModel): Boolean {
            // Two entries with the same date are treated as the same row during diffing.
            return oldItem.date == newItem.date
        }

        override fun areContentsTheSame(oldItem: SoccerDateModel, newItem: SoccerDateModel): Boolean {
            // Only date and isSelected decide whether a row is redrawn, so toggling selection
            // rebinds exactly the chips whose flag changed.
            return oldItem.date == newItem.date
                    && oldItem.isSelected == newItem.isSelected
        }

    }) {

    fun updateSelectedPosition(index: Int) {
    }

    class FootballDateHolder(private val binding: SoccerDateHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        fun bind(item: SoccerDateModel) {

            // The stroke is set on both branches so a reused holder never keeps the accent stroke
            // from an earlier selected date.
            if (item.isSelected) {
                binding.title.strokeColor = ContextCompat.getColorStateList(binding.title.context, R.color.accent_color)
            } else{
                binding.title.strokeColor = ContextCompat.getColorStateList(binding.title.context, R.color.border_primary)
            }

            // The checks run in order and the first match wins. A date two days ahead matches none
            // of the three and falls through to the "dd MMM" pattern.
            if (item.date.isYesterday()) {
                binding.title.text = binding.title.context.getString(R.string.common_yesterday)
            } else if (item.date.isToday()) {
                binding.title.text = binding.title.context.getString(R.string.common_today)
            } else if (item.date.isTomorrow()) {
                binding.title.text = binding.title.context.getString(R.string.common_tomorrow)
            } else {
                // This branch is the only one whose label does not come from a string resource.
                binding.title.text = item.date.format("dd MMM")
            }

        }

        fun recycle() {
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FootballDateHolder {
        val binding = SoccerDateHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return FootballDateHolder(binding)
    }

    override fun onBindViewHolder(holder: FootballDateHolder, position: Int) {
        holder.bind(getItem(position))
        holder.itemView.setOnClickListener {
            // The position is looked up at click time so the chip reported matches the current
            // list. A holder with NO_POSITION, such as one being removed, ignores the click.
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                itemClickListener.onCallback(getItem(currentPosition))
            }
        }
    }

    override fun onViewRecycled(holder: FootballDateHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

}
