/*
 * Shows a cast member's detail screen: a header row for the cast member, followed by a grid of
 * their media. onCreate builds a MediaViewModel from the "castId" argument. onViewCreated sets up
 * the grid before attaching observers. When the cast model arrives, it fills the header and
 * triggers a media fetch for that cast, and the results feed a grid adapter behind the header in
 * one ConcatAdapter. Tapping the header's stream opens the player, and tapping a grid item opens
 * movie detail.
 */
package com.syveria.android.tv.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.media.adapter.MediaGridAdapter
import com.syveria.android.tv.media.adapter.header.CastHeaderAdapter

class CastDetailFragment : BaseFragment(), MediaDataItemListener {
    /**
     * Holds a value only between onCreateView and onDestroyView, so every use goes through a safe
     * call and does nothing once the view is gone.
     */
    private var _binding: CastDetailFragmentBinding? = null
    private val binding: CastDetailFragmentBinding? get() = _binding
    private var mediaViewModel: MediaViewModel? = null
    /**
     * Fixed to true, so setupRecyclerView always takes the header branch.
     */
    private val hasHeader: Boolean = true
    /**
     * With the header spanning all 8 columns and each media item taking 1, the grid shows 8 items
     * per row below the header.
     */
    private val spanCount: Int = 8

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves castId null, and it is passed to the params unchanged.
        val castId = arguments?.getString("castId")
        val params = MediaViewModelParams(
            resources = resources,
            type = "cast-detail",
            castId = castId,
        )

        val mediaViewModelFactory = MediaViewModel.Factory(params)
        // Scoped to this fragment, so the provider hands back the same instance across
        // configuration changes and uses the factory only the first time.
        mediaViewModel = ViewModelProvider(this, mediaViewModelFactory).get(MediaViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = CastDetailFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The grid layout and decorations are set before setObservables attaches the adapter.
        setupRecyclerView(binding?.recyclerView)
        setObservables()
    }

    override fun onResume() {
        super.onResume()
        Countly.sharedInstance()?.views()?.startAutoStoppedView("VOD Cast Detail")
    }
    private fun setObservables() {
        // concat adapter
        val concatConfig = ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build()
        val concatAdapter = ConcatAdapter(concatConfig)

        // header
        val headerAdapter = CastHeaderAdapter(
            streamCallback = {
                val action = Bundle().apply {
                    putString("media_url", it.streamUrl)
                    putString("title", it.title)
                }
                findNavController().navigate(R.id.nav_player_fragment, action)
            },
        )
        // Added first, so the header sits at absolute position 0, which the spacing and span
        // lookups depend on.
        concatAdapter.addAdapter(headerAdapter)
        // Bound to the view lifecycle, so the observer is dropped with the view and added again in
        // the next onViewCreated.
        mediaViewModel?.castModel?.observe(viewLifecycleOwner) { model ->
            headerAdapter.submitList(listOf(model))
            binding?.recyclerView?.requestFocus()

            // Each cast model emission requests only page 1 with up to 100 items.
            mediaViewModel?.fetchMedia(mapOf("cast-id" to model.id.toString(), "page" to "1", "limit" to "100"))
        }
        // media collection
        val gridAdapter = MediaGridAdapter(this)
        mediaViewModel?.data?.observe(viewLifecycleOwner) { data ->
            if (!data.isLoadMoreResults) {
                concatAdapter.addAdapter(gridAdapter)
                gridAdapter.submitList(data.data)
                concatAdapter.addAdapter(gridAdapter)
            }
        }

        binding?.recyclerView?.adapter = concatAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupRecyclerView(rvView: DpadRecyclerView?) {
        val gridSpacing = resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.dimen10dp)
        rvView?.let {
            rvView.spanCount = spanCount
            var spacingDecoration = DpadGridSpacingDecoration.create(gridSpacing)
            if (!hasHeader) {
                rvView.addItemDecoration(spacingDecoration)
            } else {
                // This first decoration spaces every item except the header at position 0.
                spacingDecoration.spacingLookup = object : DpadSpacingLookup {
                    override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int) =
                        viewHolder.absoluteAdapterPosition > 0
                }
                rvView.addItemDecoration(spacingDecoration)

                // This second decoration applies only to the header, passing gridSpacing as its
                // third argument and zero for the first two.
                spacingDecoration = DpadGridSpacingDecoration.create(0, 0, gridSpacing)
                spacingDecoration.spacingLookup = object : DpadSpacingLookup {
                    override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int) =
                        viewHolder.absoluteAdapterPosition == 0
                }
                rvView.addItemDecoration(spacingDecoration)

                // Position 0 (the header) fills the full row, e.g. 8 spans, while every other
                // position takes 1.
                rvView.spanSizeLookup = object : DpadSpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (position == 0) {
                            rvView.spanCount
                        } else {
                            1
                        }
                    }
                }
            }
        }
    }

    override fun onMovieClick(media: MediaDataModel) {
        val action = Bundle().apply {
            // The id is sent as a string, and the whole model is sent alongside it as a
            // Parcelable.
            putString("media_id", media.id.toString())
            putParcelable("media", media)
        }
        findNavController().navigate(R.id.nav_movie_detail, action)
    }

    override fun hasNavigationBar(): Boolean = false
}
