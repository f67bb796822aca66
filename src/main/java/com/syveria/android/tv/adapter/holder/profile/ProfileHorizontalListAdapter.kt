/*
 * Adapts a list of ListModel rows for a vertical list, where each row is a
 * ProfileHorizontalListHolder that shows a nested horizontal list of profiles. Rows are diffed by
 * title. On bind, the holder first receives the row and both callbacks, then stateHolder restores
 * the nested list's saved state, keyed by the same title. On recycle, that state is saved before
 * the holder clears itself. Both callbacks are handed over only at bind time, so they should be
 * set before rows are bound.
 */
package com.syveria.android.tv.adapter.holder.profile

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.AccountProfileModel
import com.syveria.android.tv.databinding.MovieCastAdapterListBinding
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.common.MutableListAdapter
import com.syveria.android.tv.widget.utils.ListTypes

class ProfileHorizontalListAdapter(
    private val stateHolder: DpadStateHolder,
    private val config: HorizontalListConfig
) : MutableListAdapter<ListModel, ProfileHorizontalListHolder>(DIFF_CALLBACK) {

    /**
     * Copied into each row's nested adapter during bind, so assigning a new callback only reaches
     * rows bound after the change.
     */
    var callback: SharedCallback<AccountProfileModel>? = null
    var longPressCallback: SharedCallback<AccountProfileModel>? = null

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ListModel>() {
            // The title acts as the row identity, so titles should be unique, and a changed title
            // shows up as a remove plus an insert rather than an in-place update.
            override fun areItemsTheSame(
                oldItem: ListModel,
                newItem: ListModel
            ): Boolean =
                oldItem.title == newItem.title

            // Relies on ListModel's equals, and when it returns false the row is rebound through
            // onBindViewHolder.
            override fun areContentsTheSame(
                oldItem: ListModel,
                newItem: ListModel
            ): Boolean =
                oldItem == newItem
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProfileHorizontalListHolder {
        val binding = MovieCastAdapterListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Every row shares the one config, which the holder applies once at construction.
        return ProfileHorizontalListHolder(binding, config)
    }

    // 3 = centered, 5 = leanback grid, 4 = plain horizontal row
    override fun getItemViewType(position: Int): Int =
        when {
            // centerAligned is checked first, so an item that is both centered and leanback gets
            // LIST_CENTER.
            getItem(position).centerAligned -> ListTypes.LIST_CENTER
            getItem(position).isLeanback -> ListTypes.LIST_START_LEANBACK
            else -> ListTypes.LIST_START
        }

    override fun onBindViewHolder(
        holder: ProfileHorizontalListHolder,
        position: Int
    ) {
        val item = getItem(position)
        holder.bind(item, callback, longPressCallback)
        // Runs after bind, so the nested adapter passed in already holds this row's profiles when
        // the state saved under this title is applied.
        stateHolder.restore(holder.recyclerView, item.title, holder.adapter)
    }

    override fun onViewRecycled(holder: ProfileHorizontalListHolder) {
        // Saved before recycle() clears the holder's item and key listener, while the nested list
        // still reflects the outgoing row.
        stateHolder.save(holder.recyclerView)
        holder.recycle()
    }
}
