/*
 * Shows soccer banners in a RecyclerView list whose updates go through ListAdapter's diffing,
 * keyed on each banner's id. onCreateViewHolder inflates a holder, and onBindViewHolder fills it
 * through bind and attaches a click listener. That listener passes the banner at the holder's
 * current position to the callback given in the constructor. A selected banner is marked by an
 * accent-coloured headline.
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
import com.syveria.android.tv.databinding.SoccerBannerHolderBinding
import com.syveria.android.tv.loadNetworkImage
import com.syveria.android.tv.presentation.soccer.model.SoccerBannerModel
import com.syveria.resources.R

class SoccerBannerAdapter(
    private val itemClickListener: SharedCallback<SoccerBannerModel>
) :
    ListAdapter<SoccerBannerModel, SoccerBannerAdapter.FootballEventHolder>(object : DiffUtil.ItemCallback<SoccerBannerModel>() {
        override fun areItemsTheSame(oldItem: SoccerBannerModel, newItem: SoccerBannerModel): Boolean {
            // Identity is the id alone, so a banner whose id changes is handled as a removal plus
            // an insertion.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: SoccerBannerModel, newItem: SoccerBannerModel): Boolean {
            // Only id and isSelected are compared, so a change to leagueName, game, eventDay,
            // eventTime or bannerUrl does not rebind the row unless the selection also changes.
            return oldItem.id == newItem.id
                    && oldItem.isSelected == newItem.isSelected
        }

    }) {

    class FootballEventHolder(private val binding: SoccerBannerHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        fun bind(item: SoccerBannerModel) {

            // Both branches set a colour because holders are reused, and a holder last bound to a
            // selected banner would otherwise keep its accent headline.
            if (item.isSelected) {
                binding.headline.setTextColor(ContextCompat.getColor(binding.headline.context, R.color.accent_color))
            } else{
                binding.headline.setTextColor(ContextCompat.getColor(binding.headline.context, R.color.white))
            }
            binding.headline.text = item.leagueName
            binding.title.text = item.game
            // Day and time are joined by one space, so "Sat" and "20:00" give "Sat 20:00".
            binding.textSubTitle.text = "${item.eventDay} ${item.eventTime}"
            binding.imageView.loadNetworkImage(item.bannerUrl)

        }

        fun recycle() {
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FootballEventHolder {
        val binding = SoccerBannerHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return FootballEventHolder(binding)
    }

    override fun onBindViewHolder(holder: FootballEventHolder, position: Int) {
        holder.bind(getItem(position))
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, not captured at bind time, so the item
            // reported stays correct after inserts or removals. NO_POSITION, for example while the
            // holder is being removed, drops the click.
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) {
                itemClickListener.onCallback(getItem(current))
            }
        }
    }

    override fun onViewRecycled(holder: FootballEventHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

}
