/*
 * Drives a TV video-on-demand home screen made of a category tab row, an optional filter column,
 * four filter buttons and a main DpadRecyclerView. The main list is rebuilt from MediaViewModel
 * LiveData. onCreate reads the filter and category lists from raw JSON resources, drops
 * adult-tagged categories unless the preference allows them, and hands the rest to the view model.
 * onViewCreated then wires key handling and observers. Each data emission becomes one of four
 * layouts (a genre grid, a media grid with an optional header, horizontal collection rows or an
 * empty state), and each layout also sets which D-pad moves may leave the grid. Grid selection
 * drives the backdrop, pagination and the remembered selection, while the filter buttons open
 * dialogs whose choices are stored and sent to the view model.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.DpadSpanSizeLookup
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.rubensousa.dpadrecyclerview.spacing.DpadGridSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.datamodel.MediaViewModel
import com.syveria.android.sdk.datamodel.MediaViewModelParams
import com.syveria.android.sdk.model.FilterObject
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MediaGenre
import com.syveria.android.sdk.model.MediaVideo
import com.syveria.android.sdk.model.MovieCategoryFilter
import com.syveria.android.sdk.network.response.MediaDataResponse
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.keycodeRightDpad
import com.syveria.android.tv.keycodeUpDPad
import com.syveria.android.tv.adapter.FilterListAdapter
import com.syveria.android.tv.adapter.MovieCategoryAdapter
import com.syveria.android.tv.adapter.MovieGenreAdapter
import com.syveria.android.tv.adapter.MovieGridAdapter
import com.syveria.android.tv.adapter.headers.EmptyHeaderAdapter
import com.syveria.android.tv.adapter.headers.MediaHeaderAdapter
import com.syveria.android.tv.adapter.holder.movie.MovieBannerHorizontalListAdapter
import com.syveria.android.tv.adapter.holder.movie.RecommendationAdapter
import com.syveria.android.tv.databinding.HomeMediaFragmentBinding
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.listeners.OnCategoryItemClickListener
import com.syveria.android.tv.listeners.OnFilterClickListener
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.android.tv.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.StringWriter

/**
 * Acts as its own listener for media clicks, grid selection and filter button clicks, so the
 * adapters and views built below all report back into methods of this class.
 */
class HomeMediaFragment : BaseFragment(), MediaDataItemListener, OnViewHolderSelectedListener,
    View.OnClickListener {

    /**
     * Adapter position last selected in the grid, or -1 for none. setupGridRecyclerView restores
     * it when it is not -1, and both a category change and a new filter list reset it to -1.
     */
    private var selectedPosition = -1
    private val stateHolder: DpadStateHolder = DpadStateHolder()
    private var viewModel: MediaViewModel? = null
    private var binding: HomeMediaFragmentBinding? = null
    /**
     * Base column count: the genre grid uses 4 columns, a grid without a filter column uses 8, and
     * a grid with filters uses 7.
     */
    private val spanCount: Int = 7
    /**
     * Column count of the media grid for the current category.
     */
    private var gridSpanCount: Int = spanCount
    /**
     * Read once when the fragment is created. When true, selecting a category tab loads it and tab
     * clicks are ignored. When false, only a click loads a tab, and the grid takes focus after
     * each media load.
     */
    private val categoryRedirect = StoreKey.UI_NAVIGATION_HOT_RELOAD.asBoolean()
    /**
     * Whether grid position 0 is a full-width header. Only setupGridRecyclerView sets it, and the
     * grid's key interceptor reads it at the moment a key arrives.
     */
    private var hasHeader: Boolean = false
    /**
     * Created once with the fragment and reused by every media grid, so load-more results can
     * update the list already on screen without building a new ConcatAdapter.
     */
    private val movieGridAdapter = MovieGridAdapter(this@HomeMediaFragment)
    private var filterListAdapter: FilterListAdapter? = null
    private var movieCategoryAdapter: MovieCategoryAdapter? = null
    /**
     * Job of the latest category load started by tab selection; it is cancelled before the next
     * one is launched.
     */
    private var dispatcher: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Reuses an existing binding; once onDestroyView has set it to null, a fresh layout is
        // inflated.
        if (binding == null) binding = HomeMediaFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * The key is removed first so the following focus request goes through, since
     * performFocusRequest does nothing while arguments hold it.
     */
    override fun fragmentFocusRedirect() {
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        performFocusRequest()
    }

    private fun performFocusRequest() {
        // The grid is focused only when arguments lack NAVIGATION_HOT_RELOAD. With no arguments at
        // all, the check also passes and the grid is focused.
        if (arguments?.containsKey("NAVIGATION_HOT_RELOAD") != true) {
            binding?.recyclerView?.requestFocus()
        }
    }

    override fun fragmentFocusEnter() {
        performFocusRequest()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // toStringJson closes the raw stream. Gson parses the text as a list of FilterObject, and
        // the first entry, if any, starts out selected.
        val json = toStringJson(this@HomeMediaFragment.resources.openRawResource(R.raw.filters))
        val filtersType = object : TypeToken<List<FilterObject>>() {}.type
        val filters = Gson().fromJson(json, filtersType) as List<FilterObject>
        filters.firstOrNull()?.isSelected = true

        val categoriesJson =
            toStringJson(this@HomeMediaFragment.resources.openRawResource(R.raw.vod))
        val listType = object : TypeToken<List<MovieCategoryFilter>>() {}.type
        val allCategories = Gson().fromJson<List<MovieCategoryFilter>>(categoriesJson, listType)
        // tags is matched as text, so while the adult-content preference is off, a category whose
        // tags contain adult anywhere (for example movies,adult) is dropped. filerType default
        // gets the parsed filter list itself, filters.json gets a new list holding the same
        // FilterObject instances, and any other value keeps the category's filters as parsed.
        val categories = if (!StoreKey.PREFS_ADULT_CONTENT.asBoolean()) {
            allCategories.filter { !it.tags.contains("adult") }
        } else {
            allCategories
        }.onEach { it ->
            when (it.filerType) {
                "default" -> it.filters = filters
                "filters.json" -> it.filters = filters.map { it }
                else -> Unit
            }
        }

        // The view model is scoped to this fragment. The Factory and these params are only used
        // when no instance exists yet; later lookups in the same scope return the existing one.
        val params = MediaViewModelParams(
            resources, "home", categories = categories
        )
        viewModel =
            ViewModelProvider(
                this@HomeMediaFragment, MediaViewModel.Factory(params)
            )[MediaViewModel::class.java]
    }

    /**
     * Both run for every new view, so key handlers and observers attach to the current binding and
     * to the current viewLifecycleOwner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setObservables()
    }

    /**
     * The grid's selection listener is added here and removed in onPause, so selection-driven
     * pagination and backdrop changes only happen while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        binding?.recyclerView?.addOnViewHolderSelectedListener(this)
        performFocusRequest()
        Countly.sharedInstance()?.views()?.recordView("VOD")
    }

    override fun onPause() {
        super.onPause()
        binding?.recyclerView?.removeOnViewHolderSelectedListener(this)
    }

    /**
     * Installs key interceptors on the filter and category lists, optional selection-driven
     * category loading, and the click handler shared by the four filter buttons.
     */
    private fun setupView() {
        binding?.filterRecyclerView?.setOnKeyInterceptListener(object : DpadRecyclerView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                return when {
                    // From the filter column, LEFT opens the navigation bar and RIGHT jumps to the
                    // grid's first item. Both keys are consumed, so the list does not move focus
                    // on its own.
                    event.keycodeLeftDpad() -> {
                        openNavigationBar()
                        true
                    }
                    event.keycodeRightDpad() -> {
                        binding?.recyclerView?.setSelectedPosition(0)
                        binding?.recyclerView?.requestFocus()
                        true
                    }
                    else -> false
                }
            }
        })

        binding?.categoryRecyclerView?.setOnKeyInterceptListener(object : DpadRecyclerView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                return when {
                    event.keycodeLeftDpad() -> {
                        // LEFT leaves the category row for the navigation bar only on the first
                        // tab; on any other tab it falls through to normal handling.
                        if (binding?.categoryRecyclerView?.getSelectedPosition() == 0) {
                            openNavigationBar()
                            true
                        } else false
                    }
                    else -> false
                }
            }
        })

        // Category item changes are applied without animation.
        binding?.categoryRecyclerView?.itemAnimator = null

        if (categoryRedirect) {
            binding?.categoryRecyclerView?.addOnViewHolderSelectedListener(object :
                OnViewHolderSelectedListener {
                override fun onViewHolderSelected(
                    parent: RecyclerView,
                    child: RecyclerView.ViewHolder?,
                    position: Int,
                    subPosition: Int
                ) {
                    // The category is looked up by the selected position in the view model's
                    // current list. A tab that is already selected is not reloaded, so moving
                    // focus back onto it leaves the grid as it is.
                    val category = viewModel?.categories?.value?.get(position)
                    if (category != null && !category.isSelected) {
                        Timber.v("Category Position: $position and SubPosition: $subPosition")
                        // Cancels the previous launched load before starting one for the newly
                        // selected tab.
                        dispatcher?.cancel()
                        dispatcher = lifecycleScope.launch {
                            loadCategoryTab(category)
                        }
                    }
                }

                override fun onViewHolderSelectedAndAligned(
                    parent: RecyclerView,
                    child: RecyclerView.ViewHolder?,
                    position: Int,
                    subPosition: Int
                ) {
                }
            })
        }

        // All four buttons share onClick, which branches on the view id.
        binding?.btnFilterLanguage?.setOnClickListener(this)
        binding?.btnFilterYear?.setOnClickListener(this)
        binding?.btnFilterRating?.setOnClickListener(this)
        binding?.btnFilterCountry?.setOnClickListener(this)
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop with the view and are registered
     * again for the next one.
     */
    private fun setObservables() {
        viewModel?.categories?.observe(viewLifecycleOwner) { categories ->
            setPrimaryCategories(categories)
        }
        viewModel?.filters?.observe(viewLifecycleOwner) { filters ->
            setFilterAdapter(filters)
        }

        viewModel?.data?.observe(viewLifecycleOwner) { response ->
            // Genre list
            val genres = response.genres
            // Genres take precedence: when the response has them, the grid shows only the genre
            // adapter and ignores the rest of the response.
            if (genres != null) {
                setupGridRecyclerView(gridLayout = true)

                // Isolated view types keep each child adapter's view type ids separate inside the
                // ConcatAdapter.
                val adapter = ConcatAdapter(ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build())
                val payLoadAdapter = MovieGenreAdapter(this@HomeMediaFragment).apply {
                    submitList(response.genres)
                }
                adapter.addAdapter(payLoadAdapter)
                // Must come after setupGridRecyclerView, which sets the grid span. The genre grid
                // uses 7 - 3 = 4 columns, and the same value goes to the focus rules below.
                binding?.recyclerView?.setSpanCount(spanCount - 3)
                binding?.recyclerView?.setAdapter(adapter)
                // Posting defers the focus request until the current main-thread work, including
                // the adapter change, has run.
                binding?.recyclerView?.post {
                    binding?.recyclerView?.requestFocus()
                }
                // Locks focus inside the grid using 4-column rules, so the interceptor's column
                // checks use position % 4.
                recycleViewFocusOut(true, spanCount - 3)
                return@observe
            }

            // Handling the feature header data
            val hasHeader = response.mediaHeader != null

            // The local hasHeader above shadows the field; only setupGridRecyclerView below
            // updates the field that the key interceptor reads. A non-empty data list builds an
            // optional full-width header followed by the shared grid adapter.
            if (response.data?.isNotEmpty() == true) {
                val adapter = ConcatAdapter(ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build())
                if (hasHeader) {
                    val payLoadAdapter = MediaHeaderAdapter(
                        resources.getDimension(com.syveria.resources.R.dimen.dimen10dp).toInt()
                    ).apply {
                        menuFocusOutListener(this@HomeMediaFragment)
                        setHeaderMovie(response.mediaHeader)
                        setMediaDataItemListener(this@HomeMediaFragment)
                    }
                    adapter.addAdapter(payLoadAdapter)
                    // The header's backdropPath is passed as is, while collection rows pass their
                    // paths through videoStorageUrl.
                    binding?.imageBackdrop?.let { backdropImageView(it, response.mediaHeader?.backdropPath) }
                }
                setupGridRecyclerView(hasHeader = hasHeader, gridLayout = true)
                // On a load-more result with an adapter already attached, the submitted list alone
                // updates the grid, and the observer returns before a new ConcatAdapter would
                // replace it.
                movieGridAdapter.submitList(response.data)

                // Load-more results keep the already attached adapter
                if (response.isLoadMoreResults && binding?.recyclerView?.adapter != null) return@observe

                // Reapplies gridSpanCount, the 7 or 8 last chosen by setFilterAdapter.
                binding?.recyclerView?.setSpanCount(gridSpanCount)

                adapter.addAdapter(movieGridAdapter)
                binding?.recyclerView?.setAdapter(adapter)

                // With selection-driven category loading, focus stays where it is instead of
                // jumping to the grid.
                if (!categoryRedirect) {
                    binding?.recyclerView?.post {
                        binding?.recyclerView?.requestFocus()
                    }
                }
                viewModel?.categories?.value?.find { it.isSelected }?.filters
                // Locks focus using the current column count. For example, with 7 columns and a
                // header, positions 1, 8 and 15 form the first column.
                recycleViewFocusOut(true, gridSpanCount)
                return@observe
            }

            // Handling the collection data
            val collections = response.collection
            // Collections are shown as horizontal rows, so focus may leave the grid freely and the
            // interceptor is removed.
            if (collections != null) {
                recycleViewFocusOut(false)
                loadCollection(response)
                return@observe
            }

            // Handling the empty data on response
            if (response.isLoadMoreResults) return@observe

            // Load-more responses have already returned above, keeping the current content. Any
            // other empty response gets a single-column list with the empty-state block and free
            // focus.
            setupGridRecyclerView(gridLayout = false)
            recycleViewFocusOut(false)

            val adapter = ConcatAdapter(ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build())
            val payLoadAdapter = EmptyHeaderAdapter(
                0,
                EmptyStateData(
                    emptyTitle = getString(com.syveria.resources.R.string.home_movie_empty),
                    emptySummary = getString(com.syveria.resources.R.string.home_movie_empty_summary),
                )
            )
            adapter.addAdapter(payLoadAdapter)
            binding?.recyclerView?.setAdapter(adapter)
        }

        // Rewrites the four button labels from the current filter map. A value found in filterData
        // shows as label: value; an unknown value, or no filterData at all, shows the bare label.
        // Example: a year filter of 2020 with 2020 among the years gives the year label followed
        // by : 2020.
        viewModel?.filter?.observe(viewLifecycleOwner) { filter ->
            viewModel?.filterData?.value?.let { it ->
                it.languages?.firstOrNull { it.code == filter["language"] }?.let {
                    binding?.btnFilterLanguage?.text =
                        "%s: %s".format(getString(com.syveria.resources.R.string.filter_language), it.code)
                } ?: run {
                    binding?.btnFilterLanguage?.text =
                        getString(com.syveria.resources.R.string.filter_language)
                }
                it.years?.firstOrNull { it == filter["year"] }?.let {
                    binding?.btnFilterYear?.text =
                        "%s: %s".format(getString(com.syveria.resources.R.string.filter_year), it)
                } ?: run {
                    binding?.btnFilterYear?.text = getString(com.syveria.resources.R.string.filter_year)
                }
                it.ratings?.firstOrNull { it.value == filter["rating"] }?.let {
                    binding?.btnFilterRating?.text =
                        "%s: %s".format(getString(com.syveria.resources.R.string.filter_rating), it.value)
                } ?: run {
                    binding?.btnFilterRating?.text =
                        getString(com.syveria.resources.R.string.filter_rating)
                }
                // Country is matched by numeric id, because onClick stores the id as text; the
                // label then shows the country's code. A non-numeric stored value becomes null
                // before the comparison.
                it.countries?.firstOrNull { it.id == filter["country"]?.toLongOrNull() }?.let {
                    binding?.btnFilterCountry?.text =
                        "%s: %s".format(getString(com.syveria.resources.R.string.filter_country), it.code)
                } ?: run {
                    binding?.btnFilterCountry?.text =
                        getString(com.syveria.resources.R.string.filter_country)
                }
            } ?: run {
                binding?.btnFilterLanguage?.text = getString(com.syveria.resources.R.string.filter_language)
                binding?.btnFilterYear?.text = getString(com.syveria.resources.R.string.filter_year)
                binding?.btnFilterRating?.text = getString(com.syveria.resources.R.string.filter_rating)
                binding?.btnFilterCountry?.text = getString(com.syveria.resources.R.string.filter_country)
            }
        }
    }

    /**
     * With lock set, focus may not leave the grid on its own and an interceptor decides the edge
     * moves. Without it, focus may leave in both directions and the interceptor is removed. The
     * spanCount parameter shadows the field and drives the column math; its default of 7 equals
     * the field.
     */
    private fun recycleViewFocusOut(lock: Boolean, spanCount: Int = 7) {
        if (lock) {
            binding?.recyclerView?.setFocusOutAllowed(false, false)
            binding?.recyclerView?.setOnKeyInterceptListener(object : DpadRecyclerView.OnKeyInterceptListener {
                override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                    // The selection is read again on every key, so the checks below always use the
                    // current position.
                    val position = binding?.recyclerView?.getSelectedPosition()
                    val index = (binding?.recyclerView?.getSelectedPosition() ?: 0) % spanCount
                    Timber.v("position: $position index: $index")
                    // With a header, UP on the header (position 0) goes to the language filter
                    // button when the filter bar shows, otherwise to the category row.
                    return if (hasHeader && (binding?.recyclerView?.getSelectedPosition() ?: 0) == 0 && event.keycodeUpDPad()) {
                        if (binding?.filters?.isVisible == true) binding?.btnFilterLanguage?.requestFocus()
                        else binding?.categoryRecyclerView?.requestFocus()
                        true
                    } else if (hasHeader && (binding?.recyclerView?.getSelectedPosition() ?: 0) % spanCount == 1 &&
                        event.keycodeLeftDpad()
                    ) {
                        // With a header, items start at position 1, so position % spanCount == 1
                        // marks the first column. With 4 columns that is 1, 5 and 9. LEFT there
                        // opens the navigation bar and is consumed.
                        openNavigationBar()
                        true
                    } else if (!hasHeader &&
                        (binding?.recyclerView?.getSelectedPosition() ?: 0) % spanCount == 0 &&
                        event.keycodeLeftDpad()
                    ) {
                        // Without a header, position % spanCount == 0 is the first column (0, 7,
                        // 14 with 7 columns). LEFT goes to the filter column when it is visible
                        // and is consumed; otherwise the navigation bar opens and the key is
                        // passed on.
                        if (binding?.filterRecyclerView?.isVisible == true) {
                            binding?.filterRecyclerView?.requestFocus()
                            true
                        } else {
                            openNavigationBar()
                            false
                        }
                    } else if (!hasHeader && (binding?.recyclerView?.getSelectedPosition() ?: 0) < spanCount && event.keycodeUpDPad()) {
                        // Without a header, positions below spanCount form the first row, so UP
                        // there goes to the filter buttons or to the category row.
                        if (binding?.filters?.isVisible == true) binding?.btnFilterLanguage?.requestFocus()
                        else binding?.categoryRecyclerView?.requestFocus()
                        true
                    } else false
                }
            })
        } else {
            // Both arguments are true, so focus may leave the list in both directions.
            binding?.recyclerView?.setFocusOutAllowed(true, true)
            binding?.recyclerView?.setOnKeyInterceptListener(null)
        }
    }

    /**
     * Builds the collection layout: an optional recommendations row, then one
     * MovieBannerHorizontalListAdapter with a row per collection, plus an empty-state block when
     * there are no collections. Both row adapters share stateHolder.
     */
    private fun loadCollection(responseData: MediaDataResponse?) {
        val adapter = ConcatAdapter(ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build())

        // The recommendations row appears only when its list is non-empty. The first item's
        // backdrop is shown at once, and highlighting another item swaps it.
        responseData?.recommendations?.let { mediaData ->

            if (mediaData.isNotEmpty()) {
                val payLoadAdapter = RecommendationAdapter(
                    stateHolder = stateHolder,
                    config = HorizontalListConfig(
                        isLoadMoreEnable = false,
                        isSpanEnabled = false,
                        isAnimationOnScroll = SharedManager.cache.animationEnable,
                        parentLayoutId = com.syveria.android.tv.R.layout.recommendation_parent_holder,
                        itemChildLayoutId = com.syveria.android.tv.R.layout.media_recommendation_holder,
                        navigationFocusListener = this
                    )
                )

                // All recommendations go into a single ListModel row titled Top Ten.
                val data = ListModel(
                    "movies",
                    "Top Ten",
                    null,
                    null,
                    mediaData.toMutableList(),
                    false,
                    false,
                    false
                )
                payLoadAdapter.submitList(mutableListOf(data))

                payLoadAdapter.setMediaDataItemListener(object : MediaDataItemListener {
                    override fun onMediaPlay(media: MediaDataModel) {
                        this@HomeMediaFragment.onMediaPlay(media)
                    }

                    override fun onMovieClick(media: MediaDataModel) {
                        this@HomeMediaFragment.onMovieClick(media)
                    }

                    override fun onMediaHighlighted(media: MediaDataModel) {
                        binding?.imageBackdrop?.let {
                            val backdropPath = media.backdropPath

                            backdropImageView(it, backdropPath?.videoStorageUrl())
                        }
                    }
                })

                adapter.addAdapter(payLoadAdapter)

                binding?.imageBackdrop?.let {
                    backdropImageView(it, mediaData.firstOrNull()?.backdropPath?.videoStorageUrl())
                }
            }
        }

        val payLoadAdapter = MovieBannerHorizontalListAdapter(
            stateHolder = stateHolder,
            config = HorizontalListConfig(
                isLoadMoreEnable = false,
                isSpanEnabled = false,
                isAnimationOnScroll = SharedManager.cache.animationEnable,
                parentLayoutId = com.syveria.android.tv.R.layout.horizontal_adapter_list_none,
                itemChildLayoutId = com.syveria.android.tv.R.layout.movie_item_holder,
                navigationFocusListener = this
            )
        )

        // The callback index picks the collection. Its genre sets genre_id and title, and its
        // category sets category_id and title; when both exist, the category name ends up as the
        // title because it is written last. tags come from the selected category, or are empty
        // when none is selected.
        payLoadAdapter.setLoadMoreCallback { index ->
            val revIndex = index.toInt()
            findNavController().navigate(R.id.nav_movie_list, bundleOf().also {
                responseData?.collection?.get(revIndex)?.genre?.let { collection ->
                    it.putString("genre_id", collection.id.toString())
                    it.putString("title", collection.name)
                    it.putString("tags", viewModel?.categories?.value?.find { it.isSelected }?.tags ?: "")
                }
                responseData?.collection?.get(revIndex)?.category?.let { category ->
                    it.putString("category_id", category.id.toString())
                    it.putString("title", category.name)
                    it.putString("tags", viewModel?.categories?.value?.find { it.isSelected }?.tags ?: "")
                }
            })
        }

        payLoadAdapter.setMediaDataItemListener(this)
        adapter.addAdapter(payLoadAdapter)

        // Each collection becomes a row titled by its title, or empty text when that is null. The
        // last constructor argument is true only for lists of 10 or more items. A null collection
        // list gives no rows.
        val list = responseData?.collection?.map {
            ListModel(
                "movies",
                it.title ?: "",
                null,
                null,
                it.list.toMutableList(),
                false,
                false,
                it.list.size >= 10
            )
        } ?: listOf()
        payLoadAdapter.submitList(list.toMutableList())

        // Collections use a single-column list.
        setupGridRecyclerView(gridLayout = false)

        if (list.isEmpty()) {
            val payLoadAdapter = EmptyHeaderAdapter(
                data = EmptyStateData(
                    emptyTitle = getString(com.syveria.resources.R.string.home_movie_empty),
                    emptySummary = getString(com.syveria.resources.R.string.home_movie_empty_summary),
                )
            )
            adapter.addAdapter(payLoadAdapter)
        }

        // Focus is requested before the adapter is attached, and only when arguments lack the
        // hot-reload key.
        performFocusRequest()

        binding?.recyclerView?.setAdapter(adapter)
    }

    /**
     * The filter bar shows only when the selected category has hasFilters true; if no category is
     * selected, the bar is hidden.
     */
    private fun setPrimaryCategories(categories: List<MovieCategoryFilter>) {

        // Show filters based on the selected category
        binding?.filters?.isVisible = categories.find { it.isSelected }?.hasFilters == true

        // Later calls reuse the existing adapter: they resubmit the list and mark every row
        // changed, so each item is rebound even when the list holds the same objects with new
        // selection flags.
        binding?.categoryRecyclerView?.adapter?.let {
            movieCategoryAdapter?.submitList(categories)
            movieCategoryAdapter?.notifyItemRangeChanged(0, categories.size)
        } ?: let {
            // The first call creates the adapter. Its click handler loads a tab only when
            // selection-driven loading is off.
            movieCategoryAdapter = MovieCategoryAdapter(object : OnCategoryItemClickListener {
                override fun onCategoryClick(category: MovieCategoryFilter) {
                    if (!categoryRedirect) loadCategoryTab(category)
                }
            })

            binding?.categoryRecyclerView?.isVisible = true
            binding?.categoryRecyclerView?.setHasFixedSize(true)
            binding?.categoryRecyclerView?.adapter = movieCategoryAdapter
            binding?.categoryRecyclerView?.setItemPrefetchEnabled(true) // Enable prefetch
            // Prefetch is sized to the whole category list, and the row itself does not scroll.
            binding?.categoryRecyclerView?.setInitialPrefetchItemCount(categories.size)
            binding?.categoryRecyclerView?.setScrollEnabled(false)
            movieCategoryAdapter?.submitList(categories)
        }
    }

    /**
     * Clears grid state before asking the view model for the new category. The remembered
     * selection, the grid list, the attached adapter and the backdrop are all reset, so the next
     * data emission rebuilds the grid from scratch. The filter column is hidden here only when the
     * category has no filters; setFilterAdapter shows it again when a list arrives.
     */
    private fun loadCategoryTab(category: MovieCategoryFilter) {
        selectedPosition = -1
        if (category.filters == null) binding?.filterRecyclerView?.isGone = true
        movieGridAdapter.submitList(emptyList())
        binding?.recyclerView?.adapter = null
        binding?.imageBackdrop?.let {
            backdropImageView(it, null)
        }
        viewModel?.loadCategory(category)
        // Logs the category change with the category's name.
        Countly.sharedInstance()?.events()
            ?.recordEvent("VOD Category Pressed", mapOf("location" to "VOD", "value" to category.name))
    }

    /**
     * A null list means no filter column: the grid widens to 8 columns and the filter list is
     * detached and hidden. A non-null list keeps 7 columns, reuses or creates the adapter, then
     * shows the column. The gridSpanCount set here is what later grids use.
     */
    private fun setFilterAdapter(filters: List<FilterObject>? = null) {
        // Reset the remembered grid selection
        selectedPosition = -1
        if (filters == null) {
            gridSpanCount = spanCount + 1
            binding?.recyclerView?.setSpanCount(spanCount + 1)
            binding?.filterRecyclerView?.adapter = null
            binding?.filterRecyclerView?.isGone = true
        } else {
            gridSpanCount = spanCount
            binding?.recyclerView?.setSpanCount(spanCount)
            binding?.filterRecyclerView?.adapter?.let {
                filterListAdapter?.submitList(filters)
                filterListAdapter?.notifyItemRangeChanged(0, filters.size)
            } ?: let {
                filterListAdapter = FilterListAdapter(object : OnFilterClickListener {
                    // A filter click asks the view model to apply the filter, then logs an event
                    // with the selected category's name; if no category is selected, no event is
                    // logged.
                    override fun onFilterClick(filterObject: FilterObject) {
                        viewModel?.applyFilters(filterObject)
                        viewModel?.categories()?.find { it.isSelected }?.let {
                            Countly.sharedInstance()?.events()
                                ?.recordEvent(
                                    "VOD Filter Pressed",
                                    mapOf(
                                        "location" to "VOD",
                                        "category" to it.name,
                                        "value" to filterObject.name
                                    )
                                )
                        }
                    }
                })
                filterListAdapter?.submitList(filters)
                binding?.filterRecyclerView?.setAdapter(filterListAdapter)
            }
            binding?.filterRecyclerView?.isVisible = true
        }
    }

    /**
     * Sets the hasHeader field, spacing and span sizes for the next adapter. Every observer path
     * calls it before attaching its content.
     */
    private fun setupGridRecyclerView(hasHeader: Boolean = false, gridLayout: Boolean = false) {
        this.hasHeader = hasHeader
        val space = resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.dimen8dp)

        // Remove existing item decorations
        binding?.recyclerView?.let {
            // Removes all decorations first, because this runs on every rebuild and added
            // decorations would otherwise stack.
            while (it.itemDecorationCount > 0) it.removeItemDecorationAt(0)
        }

        binding?.recyclerView?.itemAnimator = null

        binding?.recyclerView?.setItemPrefetchEnabled(true)

        if (gridLayout) {
            binding?.recyclerView?.let { recyclerView ->
                recyclerView.setSpanCount(gridSpanCount)
                val spacePairs = DpadGridSpacingDecoration.create(space)
                // With a header, the grid spacing skips position 0, and a second decoration
                // created with 0 and space applies only to the header.
                if (hasHeader) spacePairs.setSpacingLookup(object : DpadSpacingLookup {
                    override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
                        return viewHolder.absoluteAdapterPosition != 0
                    }
                })
                recyclerView.addItemDecoration(spacePairs)

                if (hasHeader) DpadGridSpacingDecoration.create(0, space).let {
                    it.setSpacingLookup(object : DpadSpacingLookup {
                        override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
                            return viewHolder.absoluteAdapterPosition == 0
                        }
                    })
                    recyclerView.addItemDecoration(it)
                }

                // Restores the remembered selection when one is set.
                if (selectedPosition != -1) recyclerView.setSelectedPosition(selectedPosition)
                // The header spans the full row, so with 7 columns position 0 takes all 7 spans
                // and every item takes 1.
                recyclerView.setSpanSizeLookup(object : DpadSpanSizeLookup() {
                    // The header spans the whole row
                    override fun getSpanSize(position: Int): Int {
                        return if (hasHeader && position == 0) gridSpanCount else 1
                    }
                })
            }
        } else {
            // Non-grid layouts use a single column.
            binding?.recyclerView?.setSpanCount(1)
        }
    }

    /**
     * Clears the interceptors and drops the binding, so onCreateView inflates a new layout for the
     * next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.categoryRecyclerView?.setOnKeyInterceptListener(null)
        binding?.filterRecyclerView?.setOnKeyInterceptListener(null)
        binding?.recyclerView?.setOnKeyInterceptListener(null)
        binding = null
    }

    /**
     * Logs the event with an empty name when the title is null.
     */
    override fun onMovieClick(media: MediaDataModel) {
        Countly.sharedInstance()?.events()?.recordEvent(
            "VOD Detail Pressed",
            mapOf("name" to (media.title ?: ""), "location" to "VOD")
        )

        // Passes the id as text along with the parcelable media object.
        findNavController().navigate(R.id.nav_movie_detail, bundleOf().also {
            it.putString("media_id", "${media.id}")
            it.putParcelable("media", media)
        })
    }

    override fun loadMore() { }

    /**
     * When a category has both type flags, typeMovie wins. tags default to empty text when no
     * category is selected.
     */
    override fun onGenreClick(genre: MediaGenre) {
        super.onGenreClick(genre)
        val category = viewModel?.categories?.value?.find { it.isSelected }
        findNavController().navigate(R.id.nav_movie_list, bundleOf().also {
            it.putString("genre_id", "${genre.id}")
            it.putString("title", genre.name)
            if (category != null && category.typeMovie) it.putBoolean("type_movies", true)
            else if (category != null && category.typeTvShow) it.putBoolean("type_tv_shows", true)
            it.putString("tags", category?.tags ?: "")
        })
    }

    override fun onMoviePlay(video: MediaVideo) {
        super.onMoviePlay(video)
        Countly.sharedInstance()?.events()?.recordEvent(
            "VOD Play",
            mapOf("name" to (video.title ?: ""), "location" to "VOD")
        )
        findNavController().navigate(R.id.nav_movie_player, bundleOf().also {
            it.putString("video_id", "${video.id}")
        })
    }

    override fun onMediaPlay(media: MediaDataModel) {
        super.onMediaPlay(media)
        // Logs the play event with an empty name when the title is null, then opens the player
        // with the media id as text.
        Countly.sharedInstance()?.events()?.recordEvent(
            "VOD Play",
            mapOf("name" to (media.title ?: ""), "location" to "VOD")
        )
        findNavController().navigate(R.id.nav_movie_player, bundleOf().also {
            it.putString("media_id", "${media.id}")
        })
    }

    override fun onViewHolderSelected(
        parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subPosition: Int
    ) {
        // Every selection is remembered, so a later grid rebuild can restore it.
        super.onViewHolderSelected(parent, child, position, subPosition)

        // Remember the selected position
        selectedPosition = position
        // toggleBackdropImageView receives true once the position is above 1.
        binding?.imageBackdrop?.let {
            // Toggle the backdrop image once past the first two positions
            toggleBackdropImageView(it, position > 1)
        }
        // Pagination
        val total = viewModel?.data?.value?.data?.size ?: -1
        val page = viewModel?.page?.value ?: 1
        Timber.v("Total $total and Page: $page Index: $position")
        // Loads more when the selection nears the end of the loaded list. With 40 items, position
        // 27 triggers it (40 < 41), while position 26 does not (40 < 40 is false). An unknown size
        // (-1) or an empty list never triggers it.
        if (total > 0 && total < position + 14) {
            viewModel?.paginationLoadMore(position)
        }
    }

    /*** Filters ***/

    override fun onClick(view: View) {
        // Each button builds its options from filterData and inserts an All entry at index 0, so a
        // dialog index i above 0 maps to entry i - 1; for example, index 2 picks the second
        // language. Choosing All stores and sends empty text. A missing or empty list shows no
        // dialog. Each choice is stored under its StoreKey and sent to setFilters as a one-entry
        // map.
        when (view.id) {
            R.id.btnFilterLanguage -> {
                val language = viewModel?.filterData?.value?.languages
                if (language.isNullOrEmpty()) return
                val newList: MutableList<OptionListItem> = language.map {
                    OptionListItem(it.code, it.name)
                }.toMutableList()
                newList.add(0, OptionListItem("", getString(com.syveria.resources.R.string.filter_all)))
                showDialog(
                    title = getString(com.syveria.resources.R.string.filter_language),
                    description = getString(com.syveria.resources.R.string.filter_description),
                    options = newList,
                    onOptionSelected = { index ->
                        if (index == 0) {
                            StoreKey.MEDIA_FILTER_LANGUAGE.putString("")
                            viewModel?.setFilters(mapOf("language" to ""))
                        } else {
                            val item = language[index - 1]
                            StoreKey.MEDIA_FILTER_LANGUAGE.putString(item.code)
                            viewModel?.setFilters(mapOf("language" to item.code))
                            Countly.sharedInstance()?.events()?.recordEvent(
                                "VOD Language Filter",
                                mapOf("location" to "VOD", "value" to item.code)
                            )
                        }
                    })
            }
            R.id.btnFilterYear -> {
                val year = viewModel?.filterData?.value?.years
                if (year.isNullOrEmpty()) return
                val newList: MutableList<OptionListItem> = year.map {
                    OptionListItem(it, it)
                }.toMutableList()
                newList.add(0, OptionListItem("", getString(com.syveria.resources.R.string.filter_all)))
                showDialog(
                    title = getString(com.syveria.resources.R.string.filter_year),
                    description = getString(com.syveria.resources.R.string.filter_description),
                    options = newList,
                    onOptionSelected = { index ->
                         if (index == 0) {
                             StoreKey.MEDIA_FILTER_YEAR.putString("")
                            viewModel?.setFilters(mapOf("year" to ""))
                        } else {
                            val item = year[index - 1]
                            StoreKey.MEDIA_FILTER_YEAR.putString(item)
                            viewModel?.setFilters(mapOf("year" to item))
                            Countly.sharedInstance()?.events()?.recordEvent(
                                "VOD Year Filter",
                                mapOf("location" to "VOD", "value" to item)
                            )
                        }
                    })
            }
            R.id.btnFilterRating -> {
                val rating = viewModel?.filterData?.value?.ratings
                if (rating.isNullOrEmpty()) return
                val newList: MutableList<OptionListItem> = rating.map {
                    OptionListItem(it.value, it.name)
                }.toMutableList()
                newList.add(0, OptionListItem("", getString(com.syveria.resources.R.string.filter_all)))
                showDialog(
                    title = getString(com.syveria.resources.R.string.filter_rating),
                    description = getString(com.syveria.resources.R.string.filter_description),
                    options = newList,
                    onOptionSelected = { index ->
                        if (index == 0) {
                            StoreKey.MEDIA_FILTER_RATING.putString("")
                            viewModel?.setFilters(mapOf("rating" to ""))
                        } else {
                            // Rating options carry value and name, and only the value is stored
                            // and sent.
                            val item = rating[index - 1].value
                            StoreKey.MEDIA_FILTER_RATING.putString(item)
                            viewModel?.setFilters(mapOf("rating" to item))
                            Countly.sharedInstance()?.events()?.recordEvent(
                                "VOD Rating Filter",
                                mapOf("location" to "VOD", "value" to item)
                            )
                        }
                    })
            }
            R.id.btnFilterCountry -> {
                val country = viewModel?.filterData?.value?.countries
                if (country.isNullOrEmpty()) return
                val newList: MutableList<OptionListItem> = country.map {
                    OptionListItem(it.code, it.name)
                }.toMutableList()
                newList.add(0, OptionListItem("", getString(com.syveria.resources.R.string.filter_all)))
                showDialog(
                    title = getString(com.syveria.resources.R.string.filter_country),
                    description = getString(com.syveria.resources.R.string.filter_description),
                    options = newList,
                    onOptionSelected = { index ->
                        if (index == 0) {
                            StoreKey.MEDIA_FILTER_COUNTRY.putString("")
                            viewModel?.setFilters(mapOf("country" to ""))
                        } else {
                            // Country stores the numeric id as text, though the option shows code
                            // and name; the filter observer matches on that id.
                            val item = country[index - 1].id.toString()
                            StoreKey.MEDIA_FILTER_COUNTRY.putString(item)
                            viewModel?.setFilters(mapOf("country" to item))
                            Countly.sharedInstance()?.events()?.recordEvent(
                                "VOD Country Filter",
                                mapOf("location" to "VOD", "value" to item)
                            )
                        }
                    })
            }
        }
    }

    /**
     * Reads the stream as UTF-8 text in 1024-character chunks into a StringWriter; use closes the
     * stream even if reading throws.
     */
    private fun toStringJson(stream: InputStream): String {
        val writer = StringWriter()
        val buffer = CharArray(1024)
        stream.use {
            val reader: Reader = BufferedReader(InputStreamReader(it, "UTF-8"))
            var n: Int
            // read returns -1 at the end of the stream. n holds the number of characters actually
            // read, so only that many are written.
            while (reader.read(buffer).also { n = it } != -1) {
                writer.write(buffer, 0, n)
            }
        }
        return writer.toString()
    }

    override fun hasNavigationBar(): Boolean = true

}
