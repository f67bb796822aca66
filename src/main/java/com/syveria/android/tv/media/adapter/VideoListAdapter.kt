/*
 * Shows MediaVideo items as cards with an image, a title and an episode label. Clicking a card
 * passes that item to the constructor's callback. replaceList swaps the list and redraws all rows.
 * bind sets the text, line counts and still image for each row. Focus gain and loss animations
 * depend on SharedManager.cache.animationEnable, which is read on every focus change. Recycling
 * cancels any running animation.
 */
package com.syveria.android.tv.media.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaVideo
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.databinding.MovieItemHolderBinding
import com.syveria.android.tv.widget.common.ItemAnimator

class VideoListAdapter(private val callback: SharedCallback<MediaVideo>) : RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>() {

    private var list: List<MediaVideo> = listOf()

    fun replaceList(newList: List<MediaVideo>) {
        list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val binding = MovieItemHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VideoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bind(list[position])
        // Each bind replaces the card's click listener, so a reused holder reports the item it was
        // last bound to.
        holder.itemView.setOnClickListener {
            callback.onCallback(list[position])
        }

    }

    override fun onViewRecycled(holder: VideoViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class VideoViewHolder(val binding: MovieItemHolderBinding) : RecyclerView.ViewHolder(binding.root), DpadViewHolder{

        private val animator: ItemAnimator
        /**
         * These are captured from the freshly inflated layout, before any bind changes them. For
         * example, if an item without an episode sets both limits to 2, a later item with an
         * episode on the same holder gets the layout's own limits back.
         */
        private val defaultMinLines = binding.textView.minLines
        private val defaultMaxLines = binding.textView.maxLines
        override fun onViewHolderSelected() {
        }

        override fun onViewHolderDeselected() {
        }

        init {
            animator = ItemAnimator(binding.root)
            binding.root.setOnFocusChangeListener { v, hasFocus ->
                if (!SharedManager.cache.animationEnable) return@setOnFocusChangeListener
                if (hasFocus) {
                    animator.startFocusGainAnimation()
                } else {
                    animator.startFocusLossAnimation()
                }
            }
        }

        fun bind(model: MediaVideo) {
            binding.textView.text = model.subTitle
            // Without an episode the subtitle is cleared, and the title is given two lines
            // instead.
            if (model.episode != null) {
                binding.subTitle.text = "EP: ${model.episode}"
                binding.textView.minLines = defaultMinLines
                binding.textView.maxLines = defaultMaxLines
            } else {
                binding.subTitle.text = ""
                binding.textView.setLines(2)
            }
            // When stillPath is null, no URL is built and null is passed to loadNetworkImage.
            binding.imageView.loadNetworkImage(model.stillPath?.videoStorageUrl())
        }

        fun recycle() {
            animator.cancel()
        }
    }
}
