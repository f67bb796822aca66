/*
 * Feeds titled rows into a vertical list, where each row holds its own horizontal list of cast
 * members. Each row's view holder binds a ListModel. The shared DpadStateHolder is given the row's
 * nested list when the row is bound and again when it is recycled, so state is saved on recycle
 * and restored on the next bind.
 */
package com.syveria.android.tv.media.adapter.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.syveria.android.tv.databinding.MovieCastAdapterListBinding
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.common.MutableListAdapter
import com.syveria.android.tv.widget.utils.ListTypes

class CastHorizontalListAdapter(
    private val stateHolder: DpadStateHolder,
    private val config: HorizontalListConfig,
) : MutableListAdapter<ListModel, CastHorizontalListHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ListModel>() {
            override fun areItemsTheSame(
                oldItem: ListModel,
                newItem: ListModel
            ): Boolean {
                // Rows are matched by title alone, so two rows with the same title are treated as
                // one item when diffing.
                return oldItem.title == newItem.title
            }

            override fun areContentsTheSame(
                oldItem: ListModel,
                newItem: ListModel
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CastHorizontalListHolder {
        val binding = MovieCastAdapterListBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return CastHorizontalListHolder(binding, config)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // centerAligned is checked first, so a row with both flags set gets the centered type.
        // RecyclerView keeps recycled holders in a separate pool for each type.
        return if (item.centerAligned) {
            ListTypes.LIST_CENTER
        } else if (item.isLeanback) {
            ListTypes.LIST_START_LEANBACK
        } else {
            ListTypes.LIST_START
        }
    }

    override fun onBindViewHolder(holder: CastHorizontalListHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // Called after bind, once the nested adapter holds the new row's cast list; the row title
        // is passed along with the list and adapter.
        stateHolder.restore(holder.recyclerView, item.title, holder.adapter)
    }

    override fun onViewRecycled(holder: CastHorizontalListHolder) {
        // Saves before recycle clears the holder's item.
        stateHolder.save(holder.recyclerView)
        holder.recycle()
    }

}
