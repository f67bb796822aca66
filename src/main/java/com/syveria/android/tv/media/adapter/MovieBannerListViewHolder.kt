/*
 * Holds a nested DpadRecyclerView of media items under a title, backed by the row's own
 * MovieBannerNestedAdapter. Selecting the row plays the title animation and deselecting reverses
 * it. bind reconfigures the nested adapter for each ListModel, and recycle cancels the animation.
 */
package com.syveria.android.tv.media.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.tv.R
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListAnimator
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.resources.R as ResourcesR

/**
 * One titled row of MovieBannerHorizontalListAdapter (config.parentLayoutId). A paged row
 * (ListModel.isPagination) ends with a "more" tile, whose click reports this row's position.
 */
class MovieBannerListViewHolder(view: View, config: HorizontalListConfig) :
    RecyclerView.ViewHolder(view), DpadViewHolder {

    val recyclerView: DpadRecyclerView = view.findViewById(R.id.recyclerView)
    private val title: TextView? = view.findViewById(R.id.textView)
    val adapter = MovieBannerNestedAdapter(config)
    /**
     * Without a title view there is no animator, so selection changes only call the superclass.
     */
    private val animator = title?.let { ListAnimator(recyclerView, it) }
    /**
     * Built once, so every alignment query returns the same list, aligned on the nested list.
     */
    private val alignments = listOf(SubPositionAlignment(alignmentViewId = recyclerView.id))

    /**
     * Spacing is added once per holder rather than per bind, so rebinding does not stack
     * decorations.
     */
    init {
        recyclerView.addItemDecoration(
            DpadLinearSpacingDecoration.create(view.resources.getDimensionPixelOffset(ResourcesR.dimen.dimen10dp))
        )
    }

    override fun onViewHolderSelected() {
        super.onViewHolderSelected()
        animator?.startSelectionAnimation()
    }

    override fun onViewHolderDeselected() {
        super.onViewHolderDeselected()
        animator?.startDeselectionAnimation()
    }

    override fun getSubPositionAlignments(): List<SubPositionAlignment> = alignments

    /**
     * Only the MediaDataModel entries of item.data reach the nested list; other types are dropped.
     * The listener and the more-tile flag are replaced on every bind.
     */
    fun bind(item: ListModel, listener: MediaDataItemListener?, loadMoreCallback: SharedCallback<Int>?) {
        title?.text = item.title
        adapter.mediaDataItemListener = listener
        adapter.hasMoreIndicator = item.isPagination
        // The position is read when the more tile is clicked, not at bind time, so it matches the
        // row's current place. If the holder is unbound at that moment, it is
        // RecyclerView.NO_POSITION.
        adapter.loadMoreCallback = SharedCallback { loadMoreCallback?.onCallback(bindingAdapterPosition) }
        adapter.replaceList(item.data.filterIsInstance<MediaDataModel>())
    }

    fun recycle() {
        animator?.cancel()
    }
}
