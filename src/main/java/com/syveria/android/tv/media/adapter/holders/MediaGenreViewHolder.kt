/*
 * Shows one genre name as a focusable item that animates through ItemAnimator on focus changes and
 * forwards clicks to a MediaDataItemListener.
 */
package com.syveria.android.tv.media.adapter.holders

import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.model.MediaGenre
import com.syveria.android.tv.databinding.MovieGenreHolderBinding
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.common.ItemAnimator

/**
 * ViewHolder for displaying a genre item in the layout.
 * This class provide bind method to bind the data object into the layout.
 */

class MediaGenreViewHolder(private val binding: MovieGenreHolderBinding) :
    RecyclerView.ViewHolder(binding.root), DpadViewHolder {

    private val animator = ItemAnimator(binding.root)


    init {
        // Set once in init because it does not depend on the bound genre.
        itemView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                animator.startFocusGainAnimation()
            } else {
                animator.startFocusLossAnimation()
            }
        }
    }

    fun bind(genre: MediaGenre, listener: MediaDataItemListener) {
        binding.textView.text = genre.name
        // Replaced on each bind, so a click reports the genre currently shown.
        itemView.setOnClickListener {
            listener.onGenreClick(genre)
        }
    }

    fun recycle() {
        // Stops any running focus animation before the view is reused.
        animator.cancel()
    }

}
