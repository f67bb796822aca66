/*
 * Fills one recording card with the title, the channel name when there is one, the network image,
 * the duration in minutes and the formatted start time. It also sends clicks to the shared
 * callback. With gridLayout set, the card's layout params are replaced so it matches its parent's
 * width.
 */
package com.syveria.android.tv.adapter.holder.recording

import android.view.View
import android.view.ViewGroup
import com.rubensousa.dpadrecyclerview.layoutmanager.DpadLayoutParams
import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.network.catchupStorageUrl
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.adapter.holder.BaseRecyclerViewHolder
import com.syveria.android.tv.databinding.MovieItemHolderBinding
import timber.log.Timber

class RecordingViewHolder(
        private val binding: MovieItemHolderBinding
) :
    BaseRecyclerViewHolder(binding.root) {

    fun bind(
        item: EpgProgrammeRecording,
        listener: SharedCallback<EpgProgrammeRecording>?,
        gridLayout: Boolean = false
    ) {
        if (gridLayout) {
            Timber.v(binding.root.layoutParams.toString())
            // Applied only on grid binds, and a later non-grid bind of the same holder keeps these
            // params.
            binding.root.layoutParams = DpadLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        binding.textView.text = item.title
        // With no channel name the subtitle is set to GONE, so it takes no space in the card.
        if (item.channel?.localizedName != null) {
            binding.subTitle.text = item.channel?.localizedName
            binding.subTitle.visibility = View.VISIBLE
        } else binding.subTitle.visibility = View.GONE
        binding.imageView.loadNetworkImage(item.icon?.catchupStorageUrl())
        // Integer division drops the remainder, and a missing duration shows as 0m; for example,
        // 5430 gives 90m and 59 gives 0m.
        binding.durationText.text = ((item.duration ?: 0) / 60).toString() + "m"
        // When startAt is null the text becomes null, yet the view is still made visible below.
        binding.dateText.text = item.startAt?.format(
                "MMM dd, yyyy hh:mm a"
        )
        binding.dateText.visibility = View.VISIBLE
        binding.durationText.visibility = View.VISIBLE
        // Replaced on every bind, and with a null listener the click does nothing.
        binding.root.setOnClickListener {
            listener?.onCallback(item)
        }
    }
}
