/*
 * Shows the same recommendation row as RecommendationListAdapter, but each cell's layout comes
 * from HorizontalListConfig.itemLayoutId instead of a fixed binding, so one adapter can serve
 * differently styled rows. Binding always goes through the holder. It finds its title and image
 * views by id, wires the focus animation, highlight and click callbacks, and shows the rank
 * starting at one. Recycling clears the focus listener and cancels the animator.
 */
package com.syveria.android.tv.media.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.R
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ItemAnimator

class RecommendationListAdapterMaster(private val config: HorizontalListConfig) :
    RecyclerView.Adapter<RecommendationListAdapterMaster.MovieViewModel>() {

    private var list: List<MediaDataModel> = listOf()
    var mediaDataItemListener: MediaDataItemListener? = null

    fun replaceList(newList: List<MediaDataModel>) {
        this.list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewModel {
        // Whatever layout the config names must contain views with ids textTitle and imageView,
        // because bind looks them up there.
        val root = LayoutInflater.from(parent.context).inflate(config.itemLayoutId, parent, false)
        return MovieViewModel(root)
    }

    override fun onBindViewHolder(holder: MovieViewModel, position: Int) {
        // Unlike the fixed-layout adapter, no extra focus listener is set here, so the one bind
        // installs is the only one.
        holder.bind(list[position], mediaDataItemListener)
    }

    override fun onViewRecycled(holder: MovieViewModel) {
        super.onViewRecycled(holder)
        holder.itemView.onFocusChangeListener = null
        holder.recycle()
    }

    override fun getItemCount() = list.size

    class MovieViewModel(private val root: View) :
        RecyclerView.ViewHolder(root), DpadViewHolder {

        private val animator = ItemAnimator(root)

        fun bind(item: MediaDataModel, mediaDataItemListener: MediaDataItemListener?) {
            root.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    mediaDataItemListener?.onMediaHighlighted(item)
                    if (SharedManager.cache.animationEnable) {
                        animator.startFocusGainAnimation()
                    }
                } else {
                    if (SharedManager.cache.animationEnable) {
                        animator.startFocusLossAnimation()
                    }
                }
            }
            // findViewById runs on every bind. The text is the rank starting at one, so position 2
            // shows 3.
            root.findViewById<TextView>(R.id.textTitle).text = (bindingAdapterPosition + 1).toString()
            root.findViewById<ImageView>(R.id.imageView).loadNetworkImage(item.backdropPath?.videoStorageUrl())

            root.setOnClickListener { mediaDataItemListener?.onMovieClick(item) }
        }

        fun recycle() {
            // Because recycle clears the listener as well, calling it alone leaves no listener
            // that still holds the old item.
            root.onFocusChangeListener = null
            animator.cancel()
        }
    }
}
