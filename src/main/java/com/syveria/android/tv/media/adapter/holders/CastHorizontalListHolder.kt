/*
 * Displays one titled row whose nested RecyclerView lists cast members through a CastNestedAdapter
 * that the holder owns. One-time setup runs in init from HorizontalListConfig: the spacing
 * decoration, reverse layout and scroll limit. bind only swaps the title and the list. Selection
 * callbacks from the dpad list start ListAnimator animations on the nested list and the title, and
 * recycle cancels them.
 */
package com.syveria.android.tv.media.adapter.holders

import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.android.sdk.model.MediaCastModel
import com.syveria.android.tv.databinding.MovieCastAdapterListBinding
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.LimitedScrollBehavior
import com.syveria.android.tv.widget.common.ListAnimator
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.resources.R

class CastHorizontalListHolder(
    private val binding: MovieCastAdapterListBinding,
    private val config: HorizontalListConfig
) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

    var item: ListModel? = null
    val recyclerView = binding.recyclerView
    /**
     * Exposed so the outer adapter can pass it to DpadStateHolder.restore along with recyclerView.
     */
    val adapter: CastNestedAdapter = CastNestedAdapter(config)
    private val animator = ListAnimator(recyclerView, binding.textView)

    /**
     * Built once and returned on every call, aligning the row on its nested list view by id.
     */
    private val alignments = listOf(
        SubPositionAlignment(alignmentViewId = recyclerView.id)
    )

    init {
        // Added in init rather than in bind, so the spacing is applied once per holder and does
        // not stack up on rebinds.
        recyclerView.addItemDecoration(
            DpadLinearSpacingDecoration.create(
                itemView.resources.getDimensionPixelOffset(R.dimen.dimen10dp)
            )
        )
        applyConfig(config)
    }

    override fun onViewHolderSelectedAndAligned() {
        super.onViewHolderSelectedAndAligned()
    }

    override fun onViewHolderSelected() {
        super.onViewHolderSelected()
        animator.startSelectionAnimation()
    }

    override fun onViewHolderDeselected() {
        super.onViewHolderDeselected()
        animator.startDeselectionAnimation()
    }

    override fun getSubPositionAlignments(): List<SubPositionAlignment> {
        return alignments
    }

    fun bind(item: ListModel) {
        this.item = item
        binding.textView.text = item.title
        val list = item.data
        // If data is not a list, the nested adapter keeps whatever cast list it held before.
        if (list is List<*>) {
            adapter.replaceList(list as List<MediaCastModel>, config.itemClickLister)
        }
    }

    fun recycle() {
        animator.cancel()
        item = null
    }

    private fun applyConfig(config: HorizontalListConfig) {
        // reverseLayout is only ever set to true here and is not reset anywhere in this holder.
        if (config.reverseLayout) {
            recyclerView.reverseLayout = true
        }
        if (config.isScrollSpeedLimited) {
            setupSlowScrollingBehavior()
        }
    }


    private fun setupSlowScrollingBehavior() {
        val behavior = LimitedScrollBehavior()
        behavior.setup(recyclerView) {
            // The lambda reads width when it is invoked, so a list 1920 px wide yields 960.
            recyclerView.width / 2
        }
    }

}
