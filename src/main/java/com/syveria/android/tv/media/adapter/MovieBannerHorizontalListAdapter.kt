/*
 * Builds a vertical list of rows, where each holder contains its own horizontal RecyclerView. The
 * view type comes from the item's flags. On bind, the state holder restores the inner list's
 * state, and on recycle it saves that state, so scroll positions survive reuse. The listener and
 * load-more callback are handed to a holder only when it binds.
 */
package com.syveria.android.tv.media.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.common.MutableListAdapter
import com.syveria.android.tv.widget.utils.ListTypes

class MovieBannerHorizontalListAdapter(
    private val stateHolder: DpadStateHolder,
    private val config: HorizontalListConfig
) : MutableListAdapter<ListModel, MovieBannerListViewHolder>(DIFF_CALLBACK) {
    /**
     * Read at bind time, so a change reaches only rows bound afterwards.
     */
    var mediaDataItemListener: MediaDataItemListener? = null
    var loadMoreCallback: SharedCallback<Int>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieBannerListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(config.parentLayoutId, parent, false)
        // viewType is ignored here, so every type inflates config.parentLayoutId.
        return MovieBannerListViewHolder(view, config)
    }

    // View types: 3 centered, 5 leanback, 4 default
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // centerAligned is checked first, so an item with both flags gets LIST_CENTER.
        return when {
            item.centerAligned -> ListTypes.LIST_CENTER
            item.isLeanback -> ListTypes.LIST_START_LEANBACK
            else -> ListTypes.LIST_START
        }
    }

    override fun onBindViewHolder(holder: MovieBannerListViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, mediaDataItemListener, loadMoreCallback)
        // Restore runs after bind so the inner adapter already holds the row's items when the
        // state is applied. The row's title goes along with the call.
        stateHolder.restore(holder.recyclerView, item.title, holder.adapter)
    }


    override fun onViewRecycled(holder: MovieBannerListViewHolder) {
        // State is saved before recycle so it is captured while the inner list still holds the old
        // row.
        stateHolder.save(holder.recyclerView)
        holder.recycle()
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ListModel>() {
            override fun areItemsTheSame(
                oldItem: ListModel,
                newItem: ListModel
            ): Boolean = oldItem.title == newItem.title

            override fun areContentsTheSame(
                oldItem: ListModel,
                newItem: ListModel
            ): Boolean = oldItem == newItem
        }
    }

}
