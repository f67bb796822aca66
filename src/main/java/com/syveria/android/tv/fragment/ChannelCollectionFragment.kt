/*
 * Shows the channels of one category, passed as the "category_id" argument, in an 8-column D-pad
 * grid. onCreateView inflates the binding once and then reuses it. onViewCreated sets up the grid
 * through setGridRecycler, sets the title from the matching category in SharedManager, filters the
 * channels by that category and attaches an adapter. Pressing a channel opens playback with the
 * category id in a bundle.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadSpanSizeLookup
import com.rubensousa.dpadrecyclerview.spacing.DpadGridSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.tv.adapter.holder.shared.ChannelListAdapter
import com.syveria.android.tv.adapter.listeners.ChannelListListener
import com.syveria.android.tv.databinding.ChannelCollectionFragmentBinding
import com.syveria.resources.R

class ChannelCollectionFragment : BaseFragment() {
    var binding: ChannelCollectionFragmentBinding? = null
    /**
     * A value of -1 means there is no selection to restore.
     */
    private var selectedPosition = -1

    override fun hasNavigationBar(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated only when null, so later calls return the same root view.
        if (this.binding == null) {
            this.binding = ChannelCollectionFragmentBinding.inflate(inflater, container, false)
        }
        return this.binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.recyclerView?.itemAnimator = null
        binding?.recyclerView?.setItemPrefetchEnabled(true)
        setGridRecycler()

        // With no arguments nothing below runs; a missing key makes getLong return 0, so the
        // filter looks for category 0.
        val arg = arguments?.getLong("category_id")
        arg?.let { categoryId ->
            binding?.title?.let {
                val category = SharedManager.channelCategories.firstOrNull { it.id == categoryId }
                it.text = category?.localizedName
            }

            // A channel is shown when its categories contain the id; if none match, the grid stays
            // empty.
            val channels = SharedManager.safeChannels().filter { it.categories.contains(categoryId) }
            ChannelListAdapter(object : ChannelListListener {
                override fun onChannelPressed(channel: EpgChannel) {
                    val navigationBundle = Bundle()
                    // The category id goes with the channel to openChannelPlay in the navigation
                    // bundle.
                    navigationBundle.putLong("category_id", categoryId)
                    openChannelPlay(channel, navigationBundle)
                }
            }, isFlex = true).apply {
                replaceList(channels)
                binding?.recyclerView?.adapter = this
            }
        }
    }

    private fun setGridRecycler(hasHeader: Boolean = false) {
        val spaceAroundDefault = resources.getDimensionPixelOffset(R.dimen.dimen8dp)

        binding?.recyclerView?.let {
            // Clearing every decoration first keeps repeated calls from stacking spacing.
            while (it.itemDecorationCount > 0) {
                it.removeItemDecorationAt(0)
            }
        }

        binding?.recyclerView?.apply {
            spanCount = 8

            val itemDecoration = DpadGridSpacingDecoration.create(spaceAroundDefault)
            // With a header, grid spacing skips adapter position 0 and only the header decoration
            // below handles it.
            if (hasHeader) {
                itemDecoration.setSpacingLookup(object : DpadSpacingLookup {
                    override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
                        return viewHolder.absoluteAdapterPosition > 0
                    }
                })
            }
            addItemDecoration(itemDecoration)

            if (hasHeader) {
                // Only the header item gets edge spacing
                val headerDecoration = DpadGridSpacingDecoration.create(0, edgeSpacing = spaceAroundDefault)
                headerDecoration.setSpacingLookup(object : DpadSpacingLookup {
                    override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
                        return viewHolder.absoluteAdapterPosition == 0
                    }
                })
                addItemDecoration(headerDecoration)
            }

            // The selection is restored only when one was recorded.
            if (this@ChannelCollectionFragment.selectedPosition != -1)
                setSelectedPosition(this@ChannelCollectionFragment.selectedPosition)

            spanSizeLookup = object : DpadSpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With a header, position 0 spans the whole row, for example 8 columns, while
                    // every other item takes 1; if the binding is gone it falls back to 1.
                    return if (position == 0 && hasHeader) binding?.recyclerView?.spanCount ?: 1 else 1
                }
            }
        }
    }
}
