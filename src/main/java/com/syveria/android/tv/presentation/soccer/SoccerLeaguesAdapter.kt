/*
 * Shows soccer leagues as rows that can take D-pad focus. Each row shows either a league icon and
 * name or a plain filter-all label, and the selected row is drawn in the accent colour. The
 * ListAdapter diffs items by id and selection state, and the holder redraws its views from each
 * model it is given. A click hands the model at the bound position to the shared callback.
 */
package com.syveria.android.tv.presentation.soccer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.databinding.SoccerLeagueHolderBinding
import com.syveria.android.tv.loadNetworkImage
import com.syveria.android.tv.presentation.soccer.model.SoccerLeagueModel
import com.syveria.resources.R

class SoccerLeaguesAdapter(
    private val itemClickListener: SharedCallback<SoccerLeagueModel>,
) : ListAdapter<SoccerLeagueModel, SoccerLeaguesAdapter.SoccerLeagueHolder>(
    object : DiffUtil.ItemCallback<SoccerLeagueModel>() {
        /**
         * Two entries count as the same row when their ids match, so a selection change becomes a
         * change to that row rather than a new one.
         */
        override fun areItemsTheSame(
            oldItem: SoccerLeagueModel,
            newItem: SoccerLeagueModel
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: SoccerLeagueModel,
            newItem: SoccerLeagueModel
        ): Boolean {
            // Only id and isSelected are compared. A change to just the name or icon does not
            // rebind the row.
            return oldItem.id == newItem.id && oldItem.isSelected == newItem.isSelected
        }
    }
) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SoccerLeagueHolder {
        val binding = SoccerLeagueHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return SoccerLeagueHolder(binding)
    }

    override fun onBindViewHolder(holder: SoccerLeagueHolder, position: Int) {
        holder.bind(getItem(position))
        // The position is captured at bind time, and the item is looked up at that position only
        // when the click happens.
        holder.itemView.setOnClickListener { itemClickListener.onCallback(getItem(position)) }
    }

    override fun onViewRecycled(holder: SoccerLeagueHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class SoccerLeagueHolder(
        private val binding: SoccerLeagueHolderBinding,
    ) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        fun bind(item: SoccerLeagueModel) {
            // Both branches set both colours because holders are reused. Without the white branch,
            // a row that was once selected would keep the accent colour after being recycled for
            // another league.
            if (item.isSelected) {
                binding.btnPrimary.setTextColor(
                    ContextCompat.getColor(binding.btnPrimary.context, R.color.accent_color)
                )
                binding.title.setTextColor(
                    ContextCompat.getColor(binding.btnPrimary.context, R.color.accent_color)
                )
            } else {
                binding.btnPrimary.setTextColor(
                    ContextCompat.getColor(binding.btnPrimary.context, R.color.white)
                )
                binding.title.setTextColor(
                    ContextCompat.getColor(binding.btnPrimary.context, R.color.white)
                )
            }
            // Each branch sets visibility and text for every view, since a recycled holder may
            // last have shown the other kind of entry.
            if (!item.isFilterAll) {
                binding.imageView.isVisible = true
                binding.title.isVisible = true
                binding.title.text = item.name
                binding.imageView.loadNetworkImage(item.icon)
                // Clears any filter-all label left on the button from an earlier bind.
                binding.btnPrimary.text = ""
            } else {
                // isInvisible keeps the views' layout space. The filter-all row therefore keeps
                // the same size as a league row.
                binding.title.isInvisible = true
                binding.imageView.isInvisible = true
                binding.btnPrimary.text =
                    binding.btnPrimary.context.getString(R.string.filter_all)
            }
        }

        fun recycle() {

        }
    }
}
