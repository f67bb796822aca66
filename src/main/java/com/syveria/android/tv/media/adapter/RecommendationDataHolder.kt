/*
 * Binds a ListModel's media items into a nested list through RecommendationListAdapterMaster. The
 * holder also gives the outer list an alignment on that nested list. The listener and data are set
 * on bind, and the listener is cleared on recycle.
 */
package com.syveria.android.tv.media.adapter

import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.tv.databinding.RecommendationParentHolderBinding
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.resources.R

/**
 * One row of RecommendationAdapter: the numbered recommendations of a ListModel, each drawn with
 * config.itemLayoutId. The outer adapter attaches [adapter] through DpadStateHolder.
 */
class RecommendationDataHolder(
    val binding: RecommendationParentHolderBinding,
    config: HorizontalListConfig
) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

    val adapter = RecommendationListAdapterMaster(config)
    /**
     * Created once and returned for every alignment query.
     */
    private val alignments = listOf(SubPositionAlignment(alignmentViewId = binding.recyclerView.id))

    /**
     * Item spacing is added once, when the holder is created.
     */
    init {
        binding.recyclerView.addItemDecoration(
            DpadLinearSpacingDecoration.create(itemView.resources.getDimensionPixelOffset(R.dimen.dimen10dp))
        )
    }

    override fun getSubPositionAlignments(): List<SubPositionAlignment> = alignments

    /**
     * Entries of item.data that are not MediaDataModel are filtered out before the list is
     * replaced.
     */
    fun bind(item: ListModel, listener: MediaDataItemListener?) {
        adapter.mediaDataItemListener = listener
        adapter.replaceList(item.data.filterIsInstance<MediaDataModel>())
    }

    /**
     * Drops the listener, so a recycled row holds no reference to it until it is bound again.
     */
    fun recycle() {
        adapter.mediaDataItemListener = null
    }
}
