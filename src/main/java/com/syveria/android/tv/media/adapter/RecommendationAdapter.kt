/*
 * Lists recommendation rows, each holding its own nested RecyclerView, with updates diffed by
 * DIFF_CALLBACK. The view type comes from each row's centerAligned and isLeanback flags, but every
 * type inflates the same binding. On recycle, each nested list's state goes into stateHolder, and
 * on bind it is restored by the row's title.
 */
package com.syveria.android.tv.media.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.syveria.android.tv.databinding.RecommendationParentHolderBinding
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.common.MutableListAdapter
import com.syveria.android.tv.widget.utils.ListTypes

class RecommendationAdapter(private val stateHolder: DpadStateHolder, private val config: HorizontalListConfig)
    : MutableListAdapter<ListModel, RecommendationDataHolder>(DIFF_CALLBACK) {

    var mediaDataItemListener: MediaDataItemListener? = null

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ListModel>() {

            override fun areItemsTheSame(oldItem: ListModel, newItem: ListModel): Boolean {
                // Rows with the same title count as the same row, so a retitled row is removed and
                // reinserted.
                return oldItem.title == newItem.title
            }

            override fun areContentsTheSame(oldItem: ListModel, newItem: ListModel): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendationDataHolder {
        val binding = RecommendationParentHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecommendationDataHolder(binding, config)
    }

    override fun getItemViewType(position: Int): Int {
        // centerAligned is checked first, so a row with both flags gets LIST_CENTER. Distinct
        // types keep holders in separate recycled pools even though onCreateViewHolder ignores
        // viewType.
        return if (getItem(position).centerAligned) {
            ListTypes.LIST_CENTER
        } else if (getItem(position).isLeanback) {
            ListTypes.LIST_START_LEANBACK
        } else {
            ListTypes.LIST_START
        }
    }

    override fun onBindViewHolder(holder: RecommendationDataHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, mediaDataItemListener)
        // Restore runs after bind, so the nested adapter already holds the row's data; rows
        // sharing a title share saved state.
        stateHolder.restore(holder.binding.recyclerView, item.title, holder.adapter)
    }

    override fun onViewRecycled(holder: RecommendationDataHolder) {
        // State is saved before holder.recycle() runs.
        stateHolder.save(holder.binding.recyclerView)
        holder.recycle()
    }
}
