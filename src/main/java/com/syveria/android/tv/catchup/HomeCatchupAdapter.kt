/*
 * Shows catchup recordings as clickable cards in a RecyclerView. Each card gets a recording's
 * title, channel name, image, duration and start date. `replaceList` swaps in the full data set,
 * and `onBindViewHolder` hands each item and the shared callback to `HomeCatchupHolder.bind`. A
 * click on a card passes that recording back through the callback.
 */
package com.syveria.android.tv.catchup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.layoutmanager.DpadLayoutParams
import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.network.catchupStorageUrl
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.adapter.holder.BaseRecyclerViewHolder
import com.syveria.android.tv.databinding.RecordingHolderBinding
import timber.log.Timber

class HomeCatchupAdapter(private val listener: SharedCallback<EpgProgrammeRecording>) :
    RecyclerView.Adapter<HomeCatchupAdapter.HomeCatchupHolder>() {

    private var list: List<EpgProgrammeRecording> = listOf()

    /**
     * Nothing is diffed, so every visible row is rebound after the list is replaced.
     */
    fun replaceList(newList: List<EpgProgrammeRecording>) {
        list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeCatchupHolder {
        val binding: RecordingHolderBinding =
            RecordingHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        return HomeCatchupHolder(binding)
    }

    override fun onBindViewHolder(holder: HomeCatchupHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount() = list.size

    class HomeCatchupHolder(private val binding: RecordingHolderBinding) :
        BaseRecyclerViewHolder(binding.root) {

        /**
         * The caller passes a nullable listener; a click with a null listener does nothing.
         */
        fun bind(item: EpgProgrammeRecording, listener: SharedCallback<EpgProgrammeRecording>?, gridLayout: Boolean = false) {

            // Only when `gridLayout` is true are the root's layout params replaced with
            // full-width, wrap-height `DpadLayoutParams`. The adapter's own bind leaves this
            // false.
            if (gridLayout) {
                Timber.v(binding.root.layoutParams.toString())
                binding.root.layoutParams = DpadLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            }

            binding.textView.text = item.title

            // Holders are recycled, so both branches set visibility. Otherwise a card without a
            // channel name could keep a previous item's subtitle visible.
            item.channel?.localizedName?.let {
                binding.subTitle.text = item.channel?.localizedName
                binding.subTitle.visibility = View.VISIBLE
            } ?: run {
                binding.subTitle.visibility = View.GONE
            }

            binding.imageView.loadNetworkImage(item.icon?.catchupStorageUrl())
            // Integer division with a null duration treated as 0. For example, 5400 shows "90m",
            // 59 shows "0m" and null shows "0m".
            binding.durationText.text = "${(item.duration ?: 0).div(60)}m"
            binding.dateText.text = item.startAt?.format("MMM dd, yyyy hh:mm a")
            binding.dateText.visibility = View.VISIBLE
            binding.durationText.visibility = View.VISIBLE

            binding.root.setOnClickListener { listener?.onCallback(item) }
        }
    }
}
