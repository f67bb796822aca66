/*
 * Shows one titled row: a title, an optional subtitle and a DpadRecyclerView of profiles fed by a
 * ProfileNestedAdapter that the holder owns. Spacing and the config's reverse layout and scroll
 * speed limit are applied once, at construction. bind swaps the text and the profiles and installs
 * a key interceptor, and recycle removes that interceptor and cancels any running animation. Focus
 * selection and deselection events from the parent list start and stop the ListAnimator on the
 * list and its text views.
 */
package com.syveria.android.tv.adapter.holder.profile

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.AccountProfileModel
import com.syveria.android.tv.databinding.MovieCastAdapterListBinding
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.LimitedScrollBehavior
import com.syveria.android.tv.widget.common.ListAnimator
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.resources.R

import timber.log.Timber

class ProfileHorizontalListHolder(
    private val binding: MovieCastAdapterListBinding,
    private val config: HorizontalListConfig
) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

    var item: ListModel? = null
    val recyclerView: DpadRecyclerView = binding.recyclerView
    /**
     * Created once per holder and reused for every row bound into it, and it is public so the
     * outer adapter can pass it to the state holder.
     */
    val adapter = ProfileNestedAdapter(config)

    private val animator = ListAnimator(recyclerView, binding.textView, binding.textSubTitle)
    /**
     * Built once and returned on every call, giving a single sub-position alignment anchored at
     * the nested list's view id.
     */
    private val alignments = listOf(
        SubPositionAlignment(alignmentViewId = recyclerView.id)
    )

    init {
        // Added only in the init block, because adding it in bind would stack another spacing
        // decoration on each rebind.
        recyclerView.addItemDecoration(
            DpadLinearSpacingDecoration.create(
                itemView.resources.getDimensionPixelOffset(R.dimen.dimen10dp)
            )
        )
        applyConfig(config)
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

    fun bind(
        item: ListModel,
        callback: SharedCallback<AccountProfileModel>?,
        longPressCallback: SharedCallback<AccountProfileModel>?
    ) {
        this.item = item

        binding.textView.setText(item.title)
        // Hides the subtitle when it is null, and the setText call below then clears any text left
        // from the previous row.
        binding.textSubTitle.isVisible = item.subTitle != null
        binding.textSubTitle.setText(item.subTitle)

        @Suppress("UNCHECKED_CAST")
        (item.data as? List<AccountProfileModel>)?.let {
            adapter.replaceList(it, callback, longPressCallback)
        }

        // Left on the leftmost item hands focus back to the menu; other keys pass through.
        binding.recyclerView.setOnKeyInterceptListener { event ->
            Timber.v("Holder Key: ${event.keyCode} Holder: ${binding.recyclerView.selectedPosition}")
            // With reverseLayout on and 4 items, the leftmost item is position 3; without it, the
            // leftmost is always position 0.
            val leftmostPosition = if (config.reverseLayout) adapter.itemCount - 1 else 0
            if (binding.recyclerView.selectedPosition == leftmostPosition && event.keycodeLeftDpad()) {
                config.focusOutListener?.onFocusOutListener()
                // Returning true consumes the key, so the nested list does not also try to move
                // left.
                return@setOnKeyInterceptListener true
            }
            return@setOnKeyInterceptListener false
        }
    }

    fun recycle() {
        binding.recyclerView.setOnKeyInterceptListener(null)
        animator.cancel()
        item = null
    }

    private fun applyConfig(config: HorizontalListConfig) {
        // Only ever switched on, never back off, because the config is fixed for the holder's
        // whole life.
        if (config.reverseLayout) {
            recyclerView.reverseLayout = true
        }

        if (config.isScrollSpeedLimited) {
            setupSlowScrollingBehavior()
        }
    }

    private fun setupSlowScrollingBehavior() {
        LimitedScrollBehavior().setup(
            recyclerView = recyclerView,
            pixelsPerSecond = { recyclerView.width / 2 }
        )
    }
}
