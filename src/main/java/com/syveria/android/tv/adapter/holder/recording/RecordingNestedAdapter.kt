/*
 * Feeds one row's horizontal list with a recording cell per entry, plus one trailing load-more
 * cell while hasMoreIndicator is set. replaceList swaps the whole list and redraws every cell. The
 * row holder sets hasMoreIndicator and listener just before calling replaceList, so the redraw
 * picks up both.
 */
package com.syveria.android.tv.adapter.holder.recording

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.adapter.holder.BaseRecyclerViewHolder
import com.syveria.android.tv.adapter.holder.LoadMoreViewHolder
import com.syveria.android.tv.databinding.MovieItemHolderBinding
import com.syveria.android.tv.widget.utils.ListTypes

class RecordingNestedAdapter : RecyclerView.Adapter<BaseRecyclerViewHolder>() {

    /**
     * Setting this alone does not redraw; the notify in replaceList also covers the changed item
     * count.
     */
    var hasMoreIndicator: Boolean = false
    private var list: List<EpgProgrammeRecording> = listOf()

    fun replaceList(newList: List<EpgProgrammeRecording>) {
        this.list = newList
        // No diff is computed, so every visible cell rebinds on each replacement.
        this.notifyDataSetChanged()
    }

    var listener: SharedCallback<EpgProgrammeRecording>? = null

    override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
    ): BaseRecyclerViewHolder {
        val binding = MovieItemHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
        )
        return RecordingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        // The position check keeps the trailing cell from reading list[list.size], which would be out
        // of range.
        if (holder is RecordingViewHolder && position < list.size) {
            holder.bind(list[position], listener)
        }
        if (holder is LoadMoreViewHolder) {
            holder.itemView.setOnClickListener {
            }
        }
    }

    override fun onViewRecycled(holder: BaseRecyclerViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    // LIST_MORE_INDICATOR: load-more cell, LIST_ITEM: recording cell
    override fun getItemViewType(position: Int): Int {
        // Example: three recordings with hasMoreIndicator true give four positions, and position 3
        // equals list.size and gets LIST_MORE_INDICATOR.
        return if (hasMoreIndicator && position == list.size){
            ListTypes.LIST_MORE_INDICATOR
        }else ListTypes.LIST_ITEM
    }

    override fun getItemCount(): Int {
        // With an empty list and the flag set, the row shows just the one load-more slot.
        return if(hasMoreIndicator) list.size + 1 else list.size
    }
}
