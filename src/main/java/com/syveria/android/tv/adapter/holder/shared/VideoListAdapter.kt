/*
 * Shows a list of MediaVideo items as focusable cards in a RecyclerView. replaceList swaps the
 * whole backing list and redraws every row. onBindViewHolder fills a card and sends clicks to the
 * SharedCallback with that position's item. Each VideoViewHolder plays focus gain and loss
 * animations through its ItemAnimator, but only while SharedManager.cache.animationEnable is set.
 * onViewRecycled cancels any running animation before the holder is reused. Cards with an episode
 * show an "EP:" label and keep the layout's title line limits; cards without one clear the label
 * and fix the title at two lines.
 */
package com.syveria.android.tv.adapter.holder.shared

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaVideo
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.databinding.MovieItemHolderBinding
import com.syveria.android.tv.loadNetworkImage
import com.syveria.android.tv.widget.common.ItemAnimator

class VideoListAdapter(private val callback: SharedCallback<MediaVideo>) :
    RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>() {

    private var list: List<MediaVideo> = emptyList()

    /**
     * Swaps the list with no diffing, so every row rebinds, including rows whose items did not
     * change.
     */
    fun replaceList(newList: List<MediaVideo>) {
        list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val binding =
            MovieItemHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VideoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bind(list[position])
        holder.itemView.setOnClickListener { callback.onCallback(list[position]) }
    }

    override fun onViewRecycled(holder: VideoViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class VideoViewHolder(val binding: MovieItemHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        private val animator = ItemAnimator(binding.root)
        /**
         * The layout's line limits are read once here, so bind can restore them after a card
         * without an episode has forced two lines on this same view.
         */
        private val defaultMinLines = binding.textView.minLines
        private val defaultMaxLines = binding.textView.maxLines

        init {
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (!SharedManager.cache.animationEnable) return@setOnFocusChangeListener
                if (hasFocus) {
                    animator.startFocusGainAnimation()
                } else {
                    animator.startFocusLossAnimation()
                }
            }
        }

        override fun onViewHolderSelected() {
        }

        override fun onViewHolderDeselected() {
        }

        fun bind(model: MediaVideo) {
            binding.textView.text = model.subTitle
            if (model.episode != null) {
                binding.subTitle.text = "EP: ${model.episode}"
                binding.textView.minLines = defaultMinLines
                binding.textView.maxLines = defaultMaxLines
            } else {
                binding.subTitle.text = null
                binding.textView.setLines(2)
            }
            binding.imageView.loadNetworkImage(model.stillPath?.videoStorageUrl())
        }

        fun recycle() {
            // Stops any focus animation, so a reused card does not keep animating while it shows
            // new data.
            animator.cancel()
        }
    }
}
