/*
 * Shows one cast member's page: a full-width header row above an eight-column grid of media in a
 * D-pad RecyclerView. onCreate builds a MediaViewModel for "cast-detail" from the castId argument.
 * onViewCreated sets up spans and spacing, then setObservables joins the header and grid adapters
 * in a ConcatAdapter. When castModel arrives, the header is filled and page 1 of that cast's media
 * is requested. When data that is not a load-more result arrives, the grid gets the list. Header
 * clicks open the player with the stream URL and title, and grid clicks open movie detail.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.DpadSpanSizeLookup
import com.rubensousa.dpadrecyclerview.spacing.DpadGridSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.datamodel.MediaViewModel
import com.syveria.android.sdk.datamodel.MediaViewModelParams
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.CastDetailFragmentBinding
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.media.adapter.MediaGridAdapter
import com.syveria.android.tv.media.adapter.header.CastHeaderAdapter

class CastDetailFragment : BaseFragment(), MediaDataItemListener {
    /**
     * Holds a value only between onCreateView and onDestroyView; every use goes through ?., so
     * calls outside that window do nothing.
     */
    private var _binding: CastDetailFragmentBinding? = null
    private var viewModel: MediaViewModel? = null
    private val hasHeader = true
    /**
     * Columns per grid row; the span lookup gives all of them to the header.
     */
    private val spanCount = 8


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing, a null castId goes into the view model params.
        val castId = arguments?.getString("castId")
        viewModel = ViewModelProvider(
            this, MediaViewModel.Factory(
                MediaViewModelParams(
                    resources, "cast-detail", castId = castId
                )
            )
        )[MediaViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = CastDetailFragmentBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView(_binding?.recyclerView)
        setObservables()
    }

    override fun onResume() {
        super.onResume()
        // Records an analytics view on every resume; if Countly returns null, the call is skipped.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("VOD Cast Detail")
    }

    private fun setObservables() {
        // Isolated view types give each child adapter its own type ids, so header and grid holder
        // types cannot collide.
        val isolateViewType = ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build()
        val concatAdapter = ConcatAdapter(isolateViewType)

        val headerAdapter = CastHeaderAdapter {
            findNavController().navigate(
                R.id.nav_player_fragment, bundleOf(
                    "media_url" to it.streamUrl, "title" to it.title
                )
            )
        }
        concatAdapter.addAdapter(headerAdapter)

        // Observers are tied to viewLifecycleOwner, so they stop once the view is destroyed and
        // the binding is cleared.
        viewModel?.castModel?.observe(viewLifecycleOwner) {
            headerAdapter.submitList(listOf(it))
            _binding?.recyclerView?.requestFocus()
            // The media request waits for castModel because it needs the cast's id, sent as text:
            // id 42 becomes "cast-id" to "42".
            viewModel?.fetchMedia(mapOf("cast-id" to "${it.id}", "page" to "1"))

        }

        val gridAdapter = MediaGridAdapter(this)

        viewModel?.data?.observe(viewLifecycleOwner) {
            // Load-more results are ignored here, so only first-page results reach the grid.
            if (!it.isLoadMoreResults) {
                concatAdapter.addAdapter(gridAdapter)
                gridAdapter.submitList(it.data)
                concatAdapter.addAdapter(gridAdapter)
            }
        }
        _binding?.recyclerView?.adapter = concatAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupRecyclerView(recyclerView: DpadRecyclerView?) {
        val gridSpace = resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.dimen10dp)
        recyclerView?.apply {
            setSpanCount(spanCount)
            val gridSpacingDecoration =
                DpadGridSpacingDecoration.create(gridSpace).apply {
                    if (hasHeader) {
                        // The header row gets no grid spacing
                        setSpacingLookup(object : DpadSpacingLookup {
                            override fun shouldApplySpacing(
                                viewHolder: RecyclerView.ViewHolder, itemCount: Int
                            ): Boolean {
                                // In the concatenated list the header sits at position 0, so
                                // spacing starts with the grid item at position 1.
                                return viewHolder.absoluteAdapterPosition > 0
                            }
                        })
                    }
                }

            addItemDecoration(gridSpacingDecoration)

            if (hasHeader) {
                // Only the header gets the edge spacing
                val verticalSpacingDecoration =
                    DpadGridSpacingDecoration.create(0, gridSpace).apply {
                        setSpacingLookup(object : DpadSpacingLookup {
                            override fun shouldApplySpacing(
                                viewHolder: RecyclerView.ViewHolder, itemCount: Int
                            ): Boolean {
                                return viewHolder.absoluteAdapterPosition == 0
                            }
                        })
                    }
                addItemDecoration(verticalSpacingDecoration)
                // The header spans the full row
                setSpanSizeLookup(object : DpadSpanSizeLookup() {
                    // With 8 spans, position 0 gets 8 and fills its row, so grid items begin on
                    // the next row with 1 span each.
                    override fun getSpanSize(position: Int): Int {
                        return if (position == 0) {
                            this@apply.getSpanCount()
                        } else {
                            1
                        }
                    }
                })
            }
        }
    }

    /**
     * Passes the id as text along with the whole model, under separate keys.
     */
    override fun onMovieClick(media: MediaDataModel) {
        findNavController().navigate(
            R.id.nav_movie_detail, bundleOf(
                "media_id" to media.id.toString(), "media" to media
            )
        )
    }

    override fun hasNavigationBar(): Boolean {
        return false
    }
}
