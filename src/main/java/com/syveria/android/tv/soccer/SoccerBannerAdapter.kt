/*
 * Shows soccer banners through a ListAdapter: lists are diffed by id, each holder fills league,
 * game, start time and a network image, and a click listener set at bind time passes the row's
 * item to the shared callback. Highlighting comes from each model's isSelected flag, so it changes
 * only when a list with different flags is submitted.
 */
package com.syveria.android.tv.soccer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.databinding.SoccerBannerHolderBinding
import com.syveria.android.tv.soccer.model.SoccerBannerModel
import com.syveria.resources.R

/**
 * Adapter for soccer banners. A click passes the item at the row's current position to itemClickListener.
 */
class SoccerBannerAdapter(
    private val itemClickListener: SharedCallback<SoccerBannerModel>,
) : ListAdapter<SoccerBannerModel, SoccerBannerAdapter.FootballEventHolder>(object : DiffUtil.ItemCallback<SoccerBannerModel>() {
    /**
     * Id alone decides identity, so a banner that keeps its id is treated as moved or updated, not
     * as removed and inserted.
     */
    override fun areItemsTheSame(oldItem: SoccerBannerModel, newItem: SoccerBannerModel): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: SoccerBannerModel,
        newItem: SoccerBannerModel,
    ): Boolean {
        // Only id and isSelected are compared, so a new list that flips isSelected from false to
        // true rebinds that row with the accent headline, while a change to other fields alone
        // does not rebind it.
        return oldItem.id == newItem.id && oldItem.isSelected == newItem.isSelected
    }
}) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FootballEventHolder {
        val binding = SoccerBannerHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FootballEventHolder(binding)
    }

    override fun onBindViewHolder(holder: FootballEventHolder, position: Int) {
        val item = this.getItem(position)
        holder.bind(item)
        holder.itemView.setOnClickListener {
            // The position is read at click time, because diffing can move a holder without
            // rebinding it; NO_POSITION means the row is being removed or awaits layout, so the
            // click is dropped.
            val current = holder.bindingAdapterPosition
            if (current == RecyclerView.NO_POSITION) return@setOnClickListener
            val clicked = getItem(current)
            itemClickListener.onCallback(clicked)
        }
    }

    override fun onViewRecycled(holder: FootballEventHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class FootballEventHolder(private val binding: SoccerBannerHolderBinding) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        fun bind(item: SoccerBannerModel) {
            // Both branches set the color, so a recycled holder never keeps the previous item's
            // highlight.
            if (item.isSelected) {
                binding.headline.setTextColor(ContextCompat.getColor(binding.headline.context, R.color.accent_color))
            } else {
                binding.headline.setTextColor(ContextCompat.getColor(binding.headline.context, R.color.white))
            }
            binding.headline.text = item.leagueName
            binding.title.text = item.game
            binding.textSubTitle.text = item.datestart.format("yyyy-MM-dd HH:mm:ss")
            binding.imageView.loadNetworkImage(item.bannerUrl)
        }

        fun recycle() {
        }
    }
}
