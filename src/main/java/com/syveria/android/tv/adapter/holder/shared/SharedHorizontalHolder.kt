/*
 * Sets up the inner DpadRecyclerView of one row once per holder, from HorizontalListConfig: item
 * spacing, an optional reversed layout and optional limited scrolling. The dpad library's
 * selection callbacks drive ListAnimator on the title views. The single sub-position alignment
 * aligns focus on the inner list. recycle clears the key intercept listener and cancels any
 * running animation before the holder is reused.
 */
package com.syveria.android.tv.adapter.holder.shared

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.android.tv.R
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.LimitedScrollBehavior
import com.syveria.android.tv.widget.common.ListAnimator
import com.syveria.android.tv.widget.common.SharedListModel
import com.syveria.resources.R as ResourcesR

/**
 * One titled row of SharedHorizontalAdapter. The row's own adapter is attached by the outer
 * adapter through DpadStateHolder, so bind only sets the titles.
 */
class SharedHorizontalHolder(
    view: View,
    config: HorizontalListConfig
) : RecyclerView.ViewHolder(view), DpadViewHolder {

    val recyclerView: DpadRecyclerView = view.findViewById(R.id.recyclerView)
    private val textView: TextView? = view.findViewById(R.id.textView)
    private val textSubTitle: TextView? = view.findViewById(R.id.textSubTitle)
    /**
     * With no title view there is nothing to animate. animator then stays null, and the selection
     * callbacks do nothing beyond their super calls.
     */
    private val animator = textView?.let { ListAnimator(recyclerView, it, textSubTitle) }
    /**
     * Built once per holder and returned on every getSubPositionAlignments call. It aligns on the
     * inner list's view id.
     */
    private val alignments = listOf(SubPositionAlignment(alignmentViewId = recyclerView.id))

    init {
        recyclerView.addItemDecoration(
            DpadLinearSpacingDecoration.create(
                view.resources.getDimensionPixelOffset(ResourcesR.dimen.dimen10dp)
            )
        )
        // reverseLayout is only set when the config asks for it, so otherwise the list keeps its
        // own setting.
        if (config.reverseLayout) {
            recyclerView.reverseLayout = true
        }
        if (config.isScrollSpeedLimited) {
            // The half width is passed as a lambda, so it is read from the list's width each time
            // it is called, not at construction. For example, a list 1920 px wide gives 960.
            LimitedScrollBehavior().setup(recyclerView, { recyclerView.width / 2 })
        }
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

    fun bind(item: SharedListModel) {
        // An empty title hides the header so the row takes no space for it.
        textView?.isVisible = item.title.isNotEmpty()
        textView?.text = item.title
        // Only a null subtitle hides the view. An empty subtitle string leaves it visible.
        textSubTitle?.isVisible = item.subTitle != null
        textSubTitle?.text = item.subTitle
    }

    fun recycle() {
        // Clears any key intercept listener on the inner list, so a recycled row does not keep
        // handling keys for its previous item.
        recyclerView.setOnKeyInterceptListener(null)
        animator?.cancel()
    }
}
