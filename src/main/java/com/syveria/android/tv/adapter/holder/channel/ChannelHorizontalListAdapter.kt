/*
 * Outer adapter for channel rows: each ListModel becomes a ChannelHorizontalListViewHolder whose
 * nested DpadRecyclerView lists that row's channels. DiffUtil matches rows by title. The
 * DpadStateHolder restores each nested list's scroll state by title on bind and saves it on
 * recycle. The listener field is handed to holders only at bind time, so set it before rows are
 * bound.
 */
package com.syveria.android.tv.adapter.holder.channel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.syveria.android.tv.listeners.ChannelListListener
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.common.MutableListAdapter
import com.syveria.android.tv.widget.utils.ListTypes

@Deprecated(message = "replace ChannelHorizontalListAdapter with ChannelListAdapter")
class ChannelHorizontalListAdapter(
    private val stateHolder: DpadStateHolder,
    private val config: HorizontalListConfig,
) : MutableListAdapter<ListModel, ChannelHorizontalListViewHolder>(object :
    DiffUtil.ItemCallback<ListModel>() {
    /**
     * Rows are identified by title alone, so two rows sharing a title count as the same item to
     * DiffUtil.
     */
    override fun areItemsTheSame(oldItem: ListModel, newItem: ListModel): Boolean {
        return oldItem.title == newItem.title
    }

    override fun areContentsTheSame(oldItem: ListModel, newItem: ListModel): Boolean {
        // The title and the channels themselves are compared, so a row whose channels change is
        // rebound.
        return oldItem.title == newItem.title && oldItem.data == newItem.data
    }
}) {

    var listener: ChannelListListener? = null

    // viewType is not read here; every row inflates config.parentLayoutId whatever getItemViewType
    // returned.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelHorizontalListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(config.parentLayoutId, parent, false)
        return ChannelHorizontalListViewHolder(view, config)
    }

    // centerAligned is checked first, so a model that is both centered and leanback gets
    // LIST_CENTER.
    override fun getItemViewType(position: Int): Int =
        when {
            getItem(position).centerAligned -> ListTypes.LIST_CENTER
            getItem(position).isLeanback -> ListTypes.LIST_START_LEANBACK
            else -> ListTypes.LIST_START
        }

    override fun onBindViewHolder(holder: ChannelHorizontalListViewHolder, position: Int) {
        val listModel = getItem(position)
        holder.bind(listModel, listener)
        // Restore runs after bind, keyed by the row title, with the nested adapter that bind has
        // just filled.
        stateHolder.restore(holder.recyclerView, listModel.title, holder.adapter as RecyclerView.Adapter<*>)
    }

    override fun onViewRecycled(holder: ChannelHorizontalListViewHolder) {
        // State is saved before holder.recycle() removes the key interceptor and cancels the
        // animation.
        stateHolder.save(holder.recyclerView)
        if (config.focusOutListener != null) {
            holder.recyclerView.setOnKeyInterceptListener(null)
        }
        holder.recycle()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

}
