/*
 * Shows a horizontal row of recommended media, each cell a rank number and a backdrop image, and
 * reports focus and clicks to an optional MediaDataItemListener. The adapter holds the list and
 * wires callbacks in onBindViewHolder. The nested holder sets up focus animation, highlighting and
 * click handling in bind. onViewRecycled removes the focus listener and cancels any running
 * animation, so a reused cell starts without stale state. Set the listener before items are bound,
 * since each binding captures the value current at that moment.
 */
package com.syveria.android.tv.media.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.databinding.MediaRecommendationHolderBinding
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.common.ItemAnimator

class RecommendationListAdapter : RecyclerView.Adapter<RecommendationListAdapter.MovieViewModel>() {

    /**
     * Replaced as a whole by replaceList and never changed in place.
     */
    private var list: List<MediaDataModel> = listOf()
    var mediaDataItemListener: MediaDataItemListener? = null

    fun replaceList(newList: List<MediaDataModel>) {
        this.list = newList
        // There is no diffing, so every visible cell is rebound and rank numbers and images
        // refresh together.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewModel {
        val binding = MediaRecommendationHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MovieViewModel(binding)
    }

    override fun onBindViewHolder(holder: MovieViewModel, position: Int) {
        if (mediaDataItemListener != null) {
            holder.itemView.setOnFocusChangeListener {view, hasFocus ->
                if (hasFocus) {
                    mediaDataItemListener?.onMediaHighlighted(list[position])
                }
            }
        }
        // Bound last: its focus listener, which also runs the focus animations, is the one kept.
        holder.bind(list[position], mediaDataItemListener)
    }

    override fun onViewRecycled(holder: MovieViewModel) {
        super.onViewRecycled(holder)
        holder.itemView.onFocusChangeListener = null
        holder.recycle()
    }

    override fun getItemCount() = list.size

    class MovieViewModel(private val binding: MediaRecommendationHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        private val animator = ItemAnimator(binding.root)

        fun bind(item: MediaDataModel, mediaDataItemListener: MediaDataItemListener?) {
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    mediaDataItemListener?.onMediaHighlighted(item)
                    // The flag is read on each focus change, so toggling it takes effect without
                    // rebinding.
                    if (SharedManager.cache.animationEnable) {
                        animator.startFocusGainAnimation()
                    }
                } else {
                    if (SharedManager.cache.animationEnable) {
                        animator.startFocusLossAnimation()
                    }
                }
            }
            // The rank shown starts at one: the cell at position 0 reads 1 and the one at position
            // 4 reads 5.
            binding.textTitle.text = (bindingAdapterPosition + 1).toString()
            // A null backdropPath passes null to the image loader instead of building a URL.
            binding.imageView.loadNetworkImage(item.backdropPath?.videoStorageUrl())

            binding.root.setOnClickListener { mediaDataItemListener?.onMovieClick(item) }
        }

        fun recycle() {
            animator.cancel()
        }
    }
}
