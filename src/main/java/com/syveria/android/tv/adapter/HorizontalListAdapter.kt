/*
 * Feeds a list of horizontal rows, where each row's holder binds a ListModel into its own nested
 * list. Rows are diffed by title, and row contents by equality. On bind, the shared
 * DpadStateHolder is asked to restore the nested list using the row title and the holder's nested
 * adapter. On recycle, it saves that nested list before the holder is recycled.
 */
package com.syveria.android.tv.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.syveria.android.tv.adapter.holder.HorizontalListViewHolder
import com.syveria.android.tv.databinding.HorizontalAdapterListBinding
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.common.MutableListAdapter

class HorizontalListAdapter(
    private val stateHolder: DpadStateHolder,
    private val config: HorizontalListConfig,
) : MutableListAdapter<ListModel, HorizontalListViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ListModel>() {
            override fun areItemsTheSame(old: ListModel, new: ListModel) =
                old.title == new.title

            override fun areContentsTheSame(old: ListModel, new: ListModel) =
                old == new
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalListViewHolder {
        val binding = HorizontalAdapterListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HorizontalListViewHolder(
            binding = binding,
            config = config
        )
    }

    override fun getItemViewType(position: Int): Int {
        val data = getItem(position)
        // centerAligned is checked first, so a row with both flags gets 3. Only isLeanback gives
        // 5, and neither flag gives 4. onCreateViewHolder builds the same holder for every type,
        // but distinct types keep RecyclerView from reusing a holder across these kinds.
        return if (data.centerAligned) 3
        else if (data.isLeanback) 5
        else 4
    }

    override fun onBindViewHolder(holder: HorizontalListViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // Runs after holder.bind, so the restore targets the nested list and adapter as they stand
        // for this item.
        stateHolder.restore(holder.recyclerView, item.title, holder.adapter)
    }

    override fun onViewRecycled(holder: HorizontalListViewHolder) {
        stateHolder.save(holder.recyclerView)
        holder.recycle()
    }
}
