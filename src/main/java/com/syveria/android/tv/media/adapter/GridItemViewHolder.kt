/*
 * Binds one media item into a grid cell that shows its poster, its titleLocation text and its
 * rating, and sends clicks to a MediaDataItemListener. The title's selected state follows the
 * DpadRecyclerView selection.
 */
package com.syveria.android.tv.media.adapter

import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.databinding.MovieGridHolderBinding
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.common.ItemAnimator
import com.syveria.resources.R

class GridItemViewHolder(private val binding: MovieGridHolderBinding) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

    private val animator: ItemAnimator = ItemAnimator(binding.root)

    init {
        // The animation flag is read once, at construction, so holders created while it is off
        // never animate even if it is turned on later.
        if (SharedManager.cache.animationEnable) {
            itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    animator.startFocusGainAnimation()
                } else {
                    animator.startFocusLossAnimation()
                }
            }
        }

    }

    override fun onViewHolderSelected() {
        super.onViewHolderSelected()
        binding.title.isSelected = true

    }

    override fun onViewHolderDeselected() {
        super.onViewHolderDeselected()
        binding.title.isSelected = false

    }


    fun bind(movie: MediaDataModel, listener: MediaDataItemListener) {
        // Passes the media_placeholder drawable along with the URL, which is null when posterPath
        // is null.
        binding.imageView.loadNetworkImage(movie.posterPath?.videoStorageUrl(), R.drawable.media_placeholder)
        binding.title.text = movie.titleLocation
        // Formats with one decimal in the default locale, e.g. a voteAverage of 7.46 shows as 7.5.
        binding.textRating.text = String.format("%.1f", movie.voteAverage)
        itemView.setOnClickListener {
            listener.onMovieClick(movie)
        }


    }

    fun recycle() {
        animator.cancel()
    }
}
