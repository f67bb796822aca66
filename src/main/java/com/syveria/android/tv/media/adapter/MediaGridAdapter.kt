/*
 * Diffs movie and series items by id. Each poster holder is bound with its item and the listener
 * given to the constructor.
 */
package com.syveria.android.tv.media.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.tv.databinding.MovieGridHolderBinding
import com.syveria.android.tv.listeners.MediaDataItemListener

/**
 * Poster grid of movies and series; a click goes to the listener's onMovieClick.
 */
class MediaGridAdapter(private val listener: MediaDataItemListener) :
    ListAdapter<MediaDataModel, GridItemViewHolder>(object : DiffUtil.ItemCallback<MediaDataModel>() {
        override fun areItemsTheSame(oldItem: MediaDataModel, newItem: MediaDataModel): Boolean =
            oldItem.id == newItem.id

        /**
         * Only id and titleLocation decide content equality. A change in any other field leaves
         * the bound cell as it is.
         */
        override fun areContentsTheSame(oldItem: MediaDataModel, newItem: MediaDataModel): Boolean =
            oldItem.id == newItem.id && oldItem.titleLocation == newItem.titleLocation
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridItemViewHolder =
        GridItemViewHolder(MovieGridHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: GridItemViewHolder, position: Int) {
        // Each bind passes the listener along with the item at that position.
        holder.bind(getItem(position), listener)
    }

    // recycle() runs on the holder before its view is reused.
    override fun onViewRecycled(holder: GridItemViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }
}
