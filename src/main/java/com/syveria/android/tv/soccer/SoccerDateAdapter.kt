/*
 * Shows a row of day chips through a ListAdapter keyed by each item's time value. Each holder
 * outlines the selected day in the accent color and labels it yesterday, today, tomorrow or a
 * short day-month text. Clicks pass the item at the holder's current position to the shared
 * callback. The highlight itself comes from the isSelected flags in the next submitted list.
 */
package com.syveria.android.tv.soccer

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
import com.syveria.android.tv.soccer.model.SoccerDateModel
import com.syveria.resources.R
import java.util.Date

class SoccerDateAdapter(
    private val itemClickListener: SharedCallback<SoccerDateModel>,
) : ListAdapter<SoccerDateModel, SoccerDateAdapter.FootballDateHolder>(object : DiffUtil.ItemCallback<SoccerDateModel>() {
    override fun areItemsTheSame(oldItem: SoccerDateModel, newItem: SoccerDateModel): Boolean {
        // Two entries with the same time count as the same item, whatever their other fields.
        return oldItem.time == newItem.time
    }

    override fun areContentsTheSame(
        oldItem: SoccerDateModel, newItem: SoccerDateModel,
    ): Boolean {
        // Selection is the only field besides time that triggers a rebind, so moving the selection
        // from one day to another rebinds just those two chips.
        return oldItem.time == newItem.time && oldItem.isSelected == newItem.isSelected
    }
}) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FootballDateHolder {
        val binding = SoccerDateHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FootballDateHolder(binding)
    }

    override fun onBindViewHolder(holder: FootballDateHolder, position: Int) {
        val item = this.getItem(position)
        holder.bind(item)
        holder.itemView.setOnClickListener {
            // Position is looked up when clicked, because a diff can move the holder without a
            // rebind; a holder at NO_POSITION ignores the click.
            val current = holder.bindingAdapterPosition
            if (current == RecyclerView.NO_POSITION) return@setOnClickListener
            val clicked = getItem(current)
            itemClickListener.onCallback(clicked)
        }
    }

    override fun onViewRecycled(holder: FootballDateHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    fun updateSelectedPosition(index: Int) {

    }

    class FootballDateHolder(private val binding: SoccerDateHolderBinding) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        fun bind(item: SoccerDateModel) {
            // Both branches set the stroke, so a recycled chip never keeps a previous day's
            // highlight.
            if (item.isSelected) {
                binding.title.strokeColor = ContextCompat.getColorStateList(binding.title.context, R.color.accent_color)
            } else {
                binding.title.strokeColor = ContextCompat.getColorStateList(binding.title.context, R.color.border_primary)
            }

            // Date reads time as epoch milliseconds; the checks run in order and the first match
            // wins, and a time matching none falls through to the dd MMM pattern.
            if (Date(item.time).isYesterday()) {
                binding.title.text = binding.title.context.getString(R.string.common_yesterday)
            } else if (Date(item.time).isToday()) {
                binding.title.text = binding.title.context.getString(R.string.common_today)
            } else if (Date(item.time).isTomorrow()) {
                binding.title.text = binding.title.context.getString(R.string.common_tomorrow)
            } else {
                binding.title.text = Date(item.time).format("dd MMM")
            }
        }

        fun recycle() {
        }
    }
}
