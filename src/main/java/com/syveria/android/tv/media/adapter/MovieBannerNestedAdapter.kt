/*
 * Shows a horizontal row of media items with an optional trailing load-more footer, binding each
 * item into the layout named by config.itemLayoutId. The list is swapped wholesale through
 * replaceList and never mutated in place. getItemCount and getItemViewType both read
 * hasMoreIndicator, so it should be set before the next notify. Item holders send clicks and focus
 * changes to mediaDataItemListener and play focus animations only while
 * SharedManager.cache.animationEnable is true. A click on the footer calls both loadMore and
 * loadMoreCallback.
 */
package com.syveria.android.tv.media.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.holder.BaseRecyclerViewHolder
import com.syveria.android.tv.adapter.holder.LoadMoreViewHolder
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ItemAnimator
import com.syveria.android.tv.widget.utils.ListTypes

class MovieBannerNestedAdapter(private val config: HorizontalListConfig) : RecyclerView.Adapter<BaseRecyclerViewHolder>() {

    /**
     * Positions 0 until list.size map to these items, and position list.size is the footer when
     * one is shown.
     */
    private var list: List<MediaDataModel> = emptyList()
    var mediaDataItemListener: MediaDataItemListener? = null
    var loadMoreCallback : SharedCallback<Int>? = null
    /**
     * Changing this sends no notification, so it takes effect on the next replaceList; with 10
     * items and true, the count is 11 and position 10 is the footer.
     */
    var hasMoreIndicator : Boolean = false


    fun replaceList(newList: List<MediaDataModel>){
        // notifyDataSetChanged rebinds every row with no diffing, so identical items are redrawn
        // too.
        this.list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        // LIST_MORE_INDICATOR must match the footer type returned by getItemViewType. Every other
        // type inflates config.itemLayoutId.
        return if (viewType == ListTypes.LIST_MORE_INDICATOR) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.list_load_more_holder, parent,
                false
            )
            LoadMoreViewHolder(view)
        }else {
            val view =
                LayoutInflater.from(parent.context).inflate(
                    config.itemLayoutId,
                    parent,
                    false
                )
            MovieBannerViewModel(view)
        }
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        if (holder is MovieBannerViewModel) {
            // Only item holders reach list[position], because the footer position list.size gets a
            // LoadMoreViewHolder.
            holder.bind(list[position])
        }
        if (holder is LoadMoreViewHolder) {
            holder.itemView.setOnClickListener {
                mediaDataItemListener?.loadMore()
                // absoluteAdapterPosition is read at click time, so the callback gets the footer's
                // current position, which is list.size; loadMore fires first.
                loadMoreCallback?.onCallback(holder.absoluteAdapterPosition)
            }
        }
    }

    override fun onViewRecycled(holder: BaseRecyclerViewHolder) {
        super.onViewRecycled(holder)
        // Item holders clear their focus listener and cancel running animations here.
        holder.recycle()
    }

    // The extra item after the list is the load-more holder.
    override fun getItemViewType(position: Int): Int {
        if (hasMoreIndicator && position == list.size) {
            return ListTypes.LIST_MORE_INDICATOR
        }
        return ListTypes.LIST_ITEM
    }

    override fun getItemCount(): Int {
        return if (hasMoreIndicator) list.size + 1 else list.size
    }

    /**
     * Views are looked up with findViewById on every bind, while the ItemAnimator is created once
     * per holder and reused.
     */
    inner class MovieBannerViewModel(private val root : View) : BaseRecyclerViewHolder(root){


        private val animator = ItemAnimator(root)

        fun bind(item : MediaDataModel){

            val progressBar = root.findViewById<ProgressBar>(R.id.progressBar)
            // A missing video or playback gives 0, which hides the bar; a positive value is shown
            // after toInt truncation.
            val percentage = item.video?.playback?.resumePercentage() ?: 0L
            if (percentage > 0L) {
                progressBar.visibility = View.VISIBLE
                progressBar.progress = item.video?.playback?.resumePercentage()?.toInt() ?: 0
            }else {
                progressBar.visibility = View.GONE
            }

            if(item.video?.episode != null){
                root.findViewById<TextView>(R.id.subTitle).text = String.format("EP: %d", item.video?.episode)
            } else {
                // Clearing the text keeps a recycled view from showing the previous item's
                // episode.
                root.findViewById<TextView>(R.id.subTitle).text = ""
            }
            root.findViewById<TextView>(R.id.textView).text = item.titleLocation
            // A null backdropPath passes null to loadNetworkImage instead of building a URL.
            val storageUrl = if(item.backdropPath != null) videoStorageUrl(item.backdropPath!!) else null
            root.findViewById<ImageView>(R.id.imageView).loadNetworkImage(storageUrl)


            // Both listeners capture this item, so each bind replaces them.
            root.setOnClickListener{
                mediaDataItemListener?.onMovieClick(item)
            }

            root.setOnFocusChangeListener { view, hasFocus ->
                if(hasFocus){
                    // Reports the item passed to bind.
                    mediaDataItemListener?.onMediaHighlighted(item)
                    if (SharedManager.cache.animationEnable) {
                        animator.startFocusGainAnimation()
                    }
                }else{
                    if (SharedManager.cache.animationEnable) {
                        animator.startFocusLossAnimation()
                    }
                }
            }

        }

        override fun recycle() {
            // The click listener is not cleared, but the next bind overwrites it.
            root.setOnFocusChangeListener(null)
            animator.cancel()
        }



    }


}
