/*
 * Shows media items in a paged, D-pad-driven TV grid, with the request built from the fragment
 * arguments and loaded by a MediaViewModel. onCreate puts the argument filters into one map and
 * creates the view model with it. onViewCreated then sets the title, configures the 7-column grid
 * and starts observing data. The first non-empty result attaches the grid adapter, while an empty
 * first load shows an empty-state adapter instead. While resumed, selection changes ask the view
 * model for the next page near the end of the list, and clicks open the detail screen.
 */
package com.syveria.android.tv.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.DpadSpanSizeLookup
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.rubensousa.dpadrecyclerview.spacing.DpadGridSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.datamodel.MediaViewModel
import com.syveria.android.sdk.datamodel.MediaViewModelParams
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MediaVideo
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.activity.HomeActivity
import com.syveria.android.tv.adapter.headers.EmptyHeaderAdapter
import com.syveria.android.tv.databinding.ListFragmentBinding
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.media.adapter.MediaGridAdapter
import com.syveria.resources.R
import timber.log.Timber

/**
 * @Description This fragment use to show all list data in grid layout
 */
class MediaListFragment : Fragment(),
    MediaDataItemListener,
    OnViewHolderSelectedListener {

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through safe calls, so
     * callbacks that run without a view do nothing.
     */
    private var _binding: ListFragmentBinding? = null

    /**
     * Assigned in onCreate and scoped to this fragment by ViewModelProvider(this, ...), so it
     * outlives recreated views.
     */
    private var viewModel: MediaViewModel? = null

    private var selectedPosition = RecyclerView.NO_POSITION

    /**
     * @Purpose: Hold extra filters that use for next call
     */
    private val filters: MutableMap<String, String> =
        mutableMapOf("page" to "1", "limit" to "35")

    /**
     * @Description: Grid adapters for single item in grid
     */
    private val adapter = MediaGridAdapter(listener = this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = ListFragmentBinding.inflate(inflater, container, false)
        return _binding?.root as View
    }

    /**
     * Runs before onCreateView, so the filter map is complete before the view model is created
     * from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Adding filters
        arguments?.getString("genre_id")?.let {
            // Each optional key is added only when its argument exists; with no arguments the
            // request holds just page 1 and limit 35.
            filters["genre_id"] = it
        }
        arguments?.getString("category_id")?.let {
            filters["category_id"] = it
        }
        arguments?.getString("filter_by")?.let {
            filters["filter_by"] = it
        }
        arguments?.getString("category_name")?.let {
            filters["category_name"] = it
        }

        //filter type if MEDIA type passed : tvshow or movies
        if (arguments?.getBoolean("type_tv_shows") == true) {
            filters["type"] = "tv-shows"
        } else if (arguments?.getBoolean("type_movies") == true) {
            filters["type"] = "movies"
        }

        //Get Tags
        if (!arguments?.getString("tags", "").isNullOrEmpty()) {
            filters["tags"] = arguments?.getString("tags") ?: ""
        }

        //Adding Factory
        val factory = MediaViewModel.Factory(
            MediaViewModelParams(
                resources = resources,
                request = filters
            )
        )

        // The factory is used only when no MediaViewModel exists yet for this fragment; otherwise
        // the existing instance is returned and this filter map is not applied.
        viewModel = ViewModelProvider(this, factory)[MediaViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Grid layout and spacing are set before observing, so they are in place when the first
        // data arrives and the adapter is attached.
        setupUi()
        setupGridRecyclerView()
        setObservables()

    }

    override fun onResume() {
        super.onResume()
        (activity as? HomeActivity)?.hideNavigationBar()
        // Registered on each resume and removed in onPause, so pagination is triggered only while
        // the fragment is in the foreground.
        _binding?.recyclerView?.addOnViewHolderSelectedListener(this)
        Countly.sharedInstance()?.views()?.startAutoStoppedView("VOD List")
    }


    override fun onPause() {
        super.onPause()
        _binding?.recyclerView?.removeOnViewHolderSelectedListener(this)
    }

    private fun setupUi() {
        _binding?.title?.text = arguments?.getString("title")
    }

    private fun setObservables() {
        viewModel?.data?.observe(viewLifecycleOwner) {
            val response = it.data
            // Only an initial load that comes back empty shows the empty state; an empty load-more
            // result falls through and is submitted like any other list.
            if (!it.isLoadMoreResults && response?.isEmpty() == true) {
                val value = resources.getDimension(R.dimen.dimen10dp).toInt()
                _binding?.recyclerView?.adapter = EmptyHeaderAdapter(
                    edgeOff = value,
                    state = EmptyStateData(
                        title = getString(R.string.home_movie_empty),
                        message = getString(R.string.home_movie_empty_summary),
                    )
                )
                return@observe
            }
            adapter.submitList(it.data)
            // The grid adapter is attached only when the list has no adapter yet, so focus is
            // requested once, on the first data, and the D-pad starts inside the grid.
            if (_binding?.recyclerView?.adapter == null) {
                _binding?.recyclerView?.adapter = adapter
                _binding?.recyclerView?.requestFocus()
            }
        }
    }

    /**
     * Called without an argument here, so only the plain item spacing is applied and no header
     * rules are added.
     */
    private fun setupGridRecyclerView(hasHeader: Boolean = false) {
        val spacingInPixels = resources.getDimensionPixelOffset(R.dimen.dimen10dp)

        _binding?.recyclerView?.run {
            // Setup the grid
            spanCount = 7

            // Apply some spacing inbetween items
            val decoration = DpadGridSpacingDecoration.create(
                itemSpacing = spacingInPixels
            )
            if (hasHeader) {
                // Exclude header position when applying spacing
                decoration.spacingLookup = object : DpadSpacingLookup {
                    override fun shouldApplySpacing(
                        viewHolder: RecyclerView.ViewHolder,
                        itemCount: Int
                    ): Boolean {
                        // Adapter position 0 is treated as the header and gets no item spacing.
                        return viewHolder.absoluteAdapterPosition > 0
                    }
                }
            }

            addItemDecoration(decoration)

            if (hasHeader) {
                // Apply header margin only to header position
                val headerDecoration = DpadGridSpacingDecoration.create(
                    itemSpacing = 0,
                    perpendicularItemSpacing = spacingInPixels
                )
                headerDecoration.spacingLookup = object : DpadSpacingLookup {
                    override fun shouldApplySpacing(
                        viewHolder: RecyclerView.ViewHolder,
                        itemCount: Int
                    ): Boolean {
                        // Only the header receives the perpendicular margin; the zero item spacing
                        // leaves other cells untouched.
                        return viewHolder.absoluteAdapterPosition == 0
                    }
                }
                addItemDecoration(headerDecoration)

                // Apply item span sizes
                spanSizeLookup = object : DpadSpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // The header takes all 7 spans, so it fills a full row and items start on
                        // the next row.
                        return if (position == 0) {
                            // Make the header span the whole grid column
                            spanCount
                        } else {
                            1
                        }
                    }
                }
            }
        }
    }

    override fun onMovieClick(media: MediaDataModel) {
        findNavController().navigate(
            com.syveria.android.tv.R.id.nav_movie_detail, Bundle().apply {
                // The id is passed as a string next to the parcelable model so the destination can
                // read either.
                putString("media_id", media.id.toString())
                putParcelable("media", media)
            }
        )
    }

    override fun onMoviePlay(video: MediaVideo) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    /**
     * OnViewHolderSelectedListener for pagination
     */
    override fun onViewHolderSelected(
        parent: DpadRecyclerView,
        child: RecyclerView.ViewHolder?,
        position: Int,
        subPosition: Int
    ) {
        super.onViewHolderSelected(parent, child, position, subPosition)

        // Stored before the NO_POSITION check, so a cleared selection is recorded too.
        selectedPosition = position
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        // Becomes -1 when no data is loaded, which makes the check below false and prevents any
        // load-more.
        val total = viewModel?.data?.value?.data?.let { it.size } ?: -1
        val page = viewModel?.page?.value ?: 1

        Timber.v("Total $total and Page: $page Index: $position")
        // Load the next page once the selection is within two grid rows of the end
        if (total > 0 && total < (position + 14)) {
            // With 35 items loaded, position 21 gives 21 + 14 = 35, which does not pass; position
            // 22 gives 36 > 35 and asks for more. This can fire on every selection in that range,
            // so the view model receives repeated calls.
            viewModel?.paginationLoadMore(position)
        }
    }
}
