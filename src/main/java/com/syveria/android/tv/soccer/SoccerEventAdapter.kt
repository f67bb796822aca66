/*
 * Lists soccer events through a ListAdapter diffed by id, with selection, score and status as
 * content. Each holder finds the broadcasting channel in SharedManager's channel list by call
 * letter, then fills status, kickoff time, description and both teams. Clicks pass the item at the
 * holder's current position to the shared callback. Every view is written on each bind, so a
 * recycled holder keeps nothing from its previous event.
 */
package com.syveria.android.tv.soccer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.databinding.SoccerEventHolderBinding
import com.syveria.android.tv.soccer.model.SoccerEventModel
import com.syveria.resources.R

class SoccerEventAdapter(
    private val itemClickListener: SharedCallback<SoccerEventModel>,
) :
    ListAdapter<SoccerEventModel, SoccerEventAdapter.SoccerEventHolder>(
        object : DiffUtil.ItemCallback<SoccerEventModel>() {
            override fun areItemsTheSame(
                oldItem: SoccerEventModel,
                newItem: SoccerEventModel,
            ): Boolean {
                // The event id is the identity, so a score or status update for the same id is an
                // in-place change rather than a remove and insert.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: SoccerEventModel,
                newItem: SoccerEventModel,
            ): Boolean {
                // Id, selection, score and status count as content, so a change in any of them
                // triggers a rebind.
                return oldItem.id == newItem.id && oldItem.isSelected == newItem.isSelected &&
                    oldItem.score == newItem.score && oldItem.gameStatus == newItem.gameStatus
            }
        }
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoccerEventHolder {
        val binding =
            SoccerEventHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SoccerEventHolder(binding)
    }

    override fun onBindViewHolder(holder: SoccerEventHolder, position: Int) {
        val item = this.getItem(position)
        holder.bind(item)
        holder.itemView.setOnClickListener {
            // Read at click time because diffing can move a holder without rebinding it;
            // NO_POSITION means the row is leaving or awaits layout, so the click is ignored.
            val current = holder.bindingAdapterPosition
            if (current == RecyclerView.NO_POSITION) return@setOnClickListener
            val clicked = getItem(current)
            itemClickListener.onCallback(clicked)
        }
    }

    override fun onViewRecycled(holder: SoccerEventHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class SoccerEventHolder(private val binding: SoccerEventHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        fun bind(item: SoccerEventModel) {
            // The channel list is scanned on each bind and the first channel whose callLetter
            // equals channelId wins, so with duplicate call letters later channels are never
            // shown.
            val channel: EpgChannel? = SharedManager.safeChannels().firstOrNull {
                it.callLetter == item.channelId
            }
            // When no channel matches, the channel icon and name are cleared in this bind.
            channel?.let {
                binding.channelImageView.loadNetworkImage(it.channelIcon())
                binding.channelName.text = it.localizedName
            } ?: run {
                binding.channelImageView.loadNetworkImage(null)
                binding.channelName.text = ""
            }

            // LIVE and PLAYBACK show the score next to a live or play icon; any other status
            // string is shown as-is.
            if (item.gameStatus == "LIVE") {
                binding.textGameStatus.text = item.score
                binding.textGameStatus.setIcon(
                    ContextCompat.getDrawable(
                        binding.textGameStatus.context,
                        R.drawable.sport_live
                    )
                )
            } else if (item.gameStatus == "PLAYBACK") {
                binding.textGameStatus.text = item.score
                binding.textGameStatus.setIcon(
                    ContextCompat.getDrawable(
                        binding.textGameStatus.context,
                        com.syveria.android.tv.R.drawable.ic_play_circle
                    )
                )
            } else {
                // Clearing the icon removes a live or play icon left by this recycled holder's
                // previous bind.
                binding.textGameStatus.setIcon(null)
                binding.textGameStatus.text = item.gameStatus
            }

            binding.textTime.text = item.dateStart.format("HH:mm")


            binding.textInfo.text = item.eventshortdesc

            // A missing icon passes a null url rather than skipping the call, so the loader runs
            // on every bind.
            binding.localTeamIcon.loadNetworkImage(item.localteamicon?.url)
            binding.localTeamName.text = item.localTeamName

            binding.visitorTeamIcon.loadNetworkImage(item.visitorteamicon?.url)
            binding.visitorTeamName.text = item.visitorteamname
        }

        fun recycle() {
        }
    }
}
