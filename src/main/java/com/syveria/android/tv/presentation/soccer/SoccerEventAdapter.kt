/*
 * Shows soccer fixtures as rows, diffed by id, each combining event data with a broadcast channel.
 * The channel is looked up in SharedManager.safeChannels() on every bind. The status area shows
 * the score with a live or play icon for the "LIVE" and "FINISHED" states. Any other status is
 * shown as plain text with no icon. The remaining views show the start time, a short description
 * and both teams' names and icons. A row click sends the model at the holder's current position to
 * the constructor's callback.
 */
package com.syveria.android.tv.presentation.soccer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.databinding.SoccerEventHolderBinding
import com.syveria.android.tv.loadNetworkImage
import com.syveria.android.tv.presentation.soccer.model.SoccerEventModel
import com.syveria.resources.R

class SoccerEventAdapter(
    private val itemClickListener: SharedCallback<SoccerEventModel>
) :
    ListAdapter<SoccerEventModel, SoccerEventAdapter.SoccerEventHolder>(object : DiffUtil.ItemCallback<SoccerEventModel>() {
        override fun areItemsTheSame(oldItem: SoccerEventModel, newItem: SoccerEventModel): Boolean {
            // Rows are matched by id alone, so a fixture keeps its row while its score and status
            // change.
            return oldItem.id == newItem.id
        }

        /**
         * id, isSelected, score and gamestatus are compared, so a changed score or gamestatus
         * rebinds the row.
         */
        override fun areContentsTheSame(oldItem: SoccerEventModel, newItem: SoccerEventModel): Boolean {
            return oldItem.id == newItem.id
                    && oldItem.isSelected == newItem.isSelected
                    && oldItem.score == newItem.score
                    && oldItem.gamestatus == newItem.gamestatus
        }

    }) {

    class SoccerEventHolder(
        private val binding: SoccerEventHolderBinding
    ) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        fun bind(item: SoccerEventModel) {

            // The channel is found by comparing its callLetter with channelid, and the first match
            // wins. When nothing matches, the channel views are cleared.
            SharedManager.safeChannels().find { it.callLetter == item.channelid }?.let {
                binding.channelImageView.loadNetworkImage(it.channelIcon())
                binding.channelName.text = it.localizedName
            } ?: run {
                binding.channelImageView.loadNetworkImage(null)
                binding.channelName.text = ""
            }

            // The match is an exact, case-sensitive string match, so "live" in lower case takes
            // the else branch and is shown as text with no icon.
            when (item.gamestatus) {
                "LIVE" -> {
                    // For live and finished games the score replaces the status text, and the two
                    // states differ only by icon.
                    binding.textGameStatus.text = item.score
                    binding.textGameStatus.icon = ContextCompat.getDrawable(binding.textGameStatus.context, R.drawable.sport_live)
                }
                "FINISHED" -> {
                    binding.textGameStatus.text = item.score
                    // The play icon comes from the app module's R, which is fully qualified
                    // because the imported R points at the resources module.
                    binding.textGameStatus.icon = ContextCompat.getDrawable(binding.textGameStatus.context, com.syveria.android.tv.R.drawable.ic_play_circle)
                }
                else -> {
                    // The icon is cleared here so a reused holder that last showed a live or
                    // finished game does not keep that icon.
                    binding.textGameStatus.icon = null
                    binding.textGameStatus.text = item.gamestatus
                }
            }
            binding.textTime.text = item.datestart.format("HH:mm")
            binding.textInfo.text = item.eventshortdesc
            // A missing team icon gives a null url through the safe call, and that null is still
            // passed to loadNetworkImage.
            binding.localTeamIcon.loadNetworkImage(item.localteamicon?.url)
            // Team names, time, description and icons are not part of areContentsTheSame, so
            // changing only these with the same id, score, status and selection leaves the row as
            // it was. bind does not read isSelected, yet a change in it still triggers a rebind.
            binding.localTeamName.text = item.localteamname
            binding.visitorTeamIcon.loadNetworkImage(item.visitorteamicon?.url)
            binding.visitorTeamName.text = item.visitorteamname
        }

        fun recycle() {
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoccerEventHolder {
        val binding = SoccerEventHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return SoccerEventHolder(binding)
    }

    override fun onBindViewHolder(holder: SoccerEventHolder, position: Int) {
        holder.bind(getItem(position))
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than at bind, so the reported fixture
            // matches the current list. Clicks arriving while the holder has NO_POSITION are
            // dropped.
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                itemClickListener.onCallback(getItem(currentPosition))
            }
        }
    }

    override fun onViewRecycled(holder: SoccerEventHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

}
