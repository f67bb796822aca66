/*
 * Lists rows of ListModel, each holder carrying its own nested RecyclerView and adapter. A
 * DpadStateHolder keeps each nested list's D-pad state, keyed by the row title. DiffUtil matches
 * rows by title and compares their contents with equals, so two rows with the same title count as
 * the same item.
 */
package com.syveria.android.tv.media.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.syveria.android.tv.databinding.MovieCastAdapterListBinding
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.common.MutableListAdapter

class SeasonHorizontalAdapter(private val stateHolder: DpadStateHolder, private val config: HorizontalListConfig) :
    MutableListAdapter<ListModel, SeasonListHolder>(object : DiffUtil.ItemCallback<ListModel>() {

        override fun areItemsTheSame(oldItem: ListModel, newItem: ListModel): Boolean {
            return oldItem.title == newItem.title
        }

        override fun areContentsTheSame(oldItem: ListModel, newItem: ListModel): Boolean {
            return oldItem == newItem
        }
    }

) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeasonListHolder {
        val binding = MovieCastAdapterListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SeasonListHolder(binding, config)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // centerAligned takes precedence over isLeanback: a row with both set gets type 3, and a
        // row with neither gets 4. Holders are created the same way for every type, so the types
        // only keep them in separate recycle pools.
        if (item.centerAligned) {
            return 3
        } else if (item.isLeanback) {
            return 5
        } else {
            return 4
        }
    }

    override fun onBindViewHolder(holder: SeasonListHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // State is restored after bind, so the saved state applies to the newly bound nested list.
        stateHolder.restore(holder.recyclerView, item.title, holder.adapter)
    }

    override fun onViewRecycled(holder: SeasonListHolder) {
        // State is saved before holder.recycle runs.
        stateHolder.save(holder.recyclerView)
        holder.recycle()
    }
}
