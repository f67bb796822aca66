/*
 * Keeps genres in a ListAdapter diffed by id. Each holder is bound with its genre and the listener
 * the adapter was built with.
 */
package com.syveria.android.tv.media.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.syveria.android.sdk.model.MediaGenre
import com.syveria.android.tv.databinding.MovieGenreHolderBinding
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.media.adapter.holders.MediaGenreViewHolder

/**
 * Grid of genre tiles; a click goes to the listener's onGenreClick.
 */
class MediaGenreAdapter(private val listener: MediaDataItemListener) :
    ListAdapter<MediaGenre, MediaGenreViewHolder>(object : DiffUtil.ItemCallback<MediaGenre>() {
        override fun areItemsTheSame(oldItem: MediaGenre, newItem: MediaGenre): Boolean = oldItem.id == newItem.id

        /**
         * Content equality checks only id and name. Changes in other genre fields keep the old
         * binding.
         */
        override fun areContentsTheSame(oldItem: MediaGenre, newItem: MediaGenre): Boolean =
            oldItem.id == newItem.id && oldItem.name == newItem.name
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaGenreViewHolder =
        MediaGenreViewHolder(MovieGenreHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    // The listener is passed again on every bind, so reused holders always get it.
    override fun onBindViewHolder(holder: MediaGenreViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    // Recycled holders get recycle() before reuse.
    override fun onViewRecycled(holder: MediaGenreViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }
}
