/*
 * Drives a D-pad media home screen built from a row of categories, an optional filter list with
 * four filter buttons, and a main DpadRecyclerView whose layout is rebuilt for each response from
 * MediaViewModel. onCreate parses the bundled filter and category JSON, localizes the names and
 * creates the view model. onViewCreated wires key interceptors and observers. Each data response
 * picks a genre grid, a media grid with an optional header, horizontal collection rows, or an
 * empty state. Selections, clicks and filter dialogs feed back into the view model, which
 * publishes new data and starts the cycle again.
 */
package com.syveria.android.tv.media

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.syveria.android.sdk.listeners.SharedCallback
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
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.headers.EmptyHeaderAdapter
import com.syveria.android.tv.databinding.HomeMediaFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.keycodeRightDpad
import com.syveria.android.tv.keycodeUpDPad
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.listeners.OnCategoryItemClickListener
import com.syveria.android.tv.listeners.OnFilterClickListener
import com.syveria.android.tv.media.adapter.MediaCategoryAdapter
import com.syveria.android.tv.media.adapter.MediaFilterAdapter
import com.syveria.android.tv.media.adapter.MediaGenreAdapter
import com.syveria.android.tv.media.adapter.MediaGridAdapter
import com.syveria.android.tv.media.adapter.MovieBannerHorizontalListAdapter
import com.syveria.android.tv.media.adapter.RecommendationAdapter
import com.syveria.android.tv.media.adapter.header.MediaHeaderAdapter
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R as ResourcesR
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.StringWriter
import java.io.Writer
import java.util.Locale

/**
 * Serves as its own media-item listener, as the grid's selection listener, and as the click
 * listener for the four filter buttons.
 */
class HomeMediaFragment : BaseFragment(), MediaDataItemListener, OnViewHolderSelectedListener,
    View.OnClickListener {


    /**
     * One instance, passed to both the recommendation adapter and the banner adapter that
     * loadCollection builds.
     */
    private val stateHolder = DpadStateHolder()
    /**
     * Null before onCreateView and after onDestroyView, so every access uses safe calls, and
     * posted lambdas that run after the view is gone do nothing.
     */
    var binding: HomeMediaFragmentBinding? = null
    /**
     * Last grid position reported by onViewHolderSelected; -1 means none. It is reset on every
     * category or filter change so that setupGridRecyclerView never restores a stale position into
     * a new list.
     */
    private var selectedPosition = -1
    /**
     * Written by setupGridRecyclerView and read by the focus-lock key interceptor, which shifts
     * its column arithmetic by one when adapter position 0 is a full-width header.
     */
    private var hasHeader = false
    private var mediaCategoryAdapter: MediaCategoryAdapter? = null
    private var mediaFilterAdapter: MediaFilterAdapter? = null
    /**
     * Created in onCreate, so it is null only before that call.
     */
    private var mediaViewHolder: MediaViewModel? = null
    /**
     * Job of the most recent category load started from focus-driven selection; it is cancelled
     * before each new launch, so the fragment tracks at most one.
     */
    private var dispatcher: Job? = null
    /**
     * Base column count: the grid uses 7 when the category has filters, 8 without them, and 7 - 3
     * = 4 for genre tiles.
     */
    private val spanCount = 7
    // The grid's column count for the selected category: one more than spanCount without filters.
    private var gridSpanCount = spanCount
    /**
     * Read once when the fragment is constructed. When true, moving focus onto a category loads
     * it; when false, only a click loads it, and the grid takes focus once data arrives.
     */
    private var categoryRedirect = StoreKey.UI_NAVIGATION_HOT_RELOAD.asBoolean()
    /**
     * Kept for the fragment's lifetime, so a load-more response can refill it while it stays
     * attached to the current ConcatAdapter.
     */
    private val mediaGridAdapter: MediaGridAdapter = MediaGridAdapter(this)

    override fun loadMore() {

    }

    /**
     * Removes the hot-reload marker first, so the following performFocusRequest always hands focus
     * to the main list.
     */
    override fun fragmentFocusRedirect() {

        arguments?.remove("NAVIGATION_HOT_RELOAD")

        performFocusRequest()
    }

    /**
     * Only the presence of the NAVIGATION_HOT_RELOAD argument key counts, not its value. While the
     * key is present the main list is not given focus.
     */
    private fun performFocusRequest() {


        val isHotReload = arguments?.containsKey("NAVIGATION_HOT_RELOAD") == true
        if (!isHotReload)
            binding?.recyclerView?.requestFocus()
    }

    override fun fragmentFocusEnter() {


        performFocusRequest()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflates only when no binding is held. onDestroyView clears it, so each new view
        // lifecycle gets a fresh inflation. The root is not attached here, because the fragment
        // host attaches the returned view.
        if (binding == null) {
            binding = HomeMediaFragmentBinding.inflate(inflater, container, false)
        }
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /** Inflate Filters */
        var json = toStringJson(resources.openRawResource(R.raw.filters))
        // The anonymous TypeToken keeps the generic element type, so Gson builds FilterObject
        // instances instead of plain maps.
        val filters = Gson().fromJson<List<FilterObject>>(
            json, object : TypeToken<List<FilterObject>>() {}.type
        )
        // Overwrites each name with a localized string chosen by slug; slugs not listed keep the
        // name from the JSON.
        filters.forEach { filerObject ->
            when (filerObject.slug) {
                "new-releases" -> {
                    filerObject.name = getString(ResourcesR.string.filter_new_release)
                }

                "recently-added" -> {
                    filerObject.name = getString(ResourcesR.string.filter_recent_added)
                }

                "genres" -> {
                    filerObject.name = getString(ResourcesR.string.genres)
                }

                "popular" -> {
                    filerObject.name = getString(ResourcesR.string.filter_popular)
                }

                "best-rated" -> {
                    filerObject.name = getString(ResourcesR.string.filter_best_rated)
                }

                "trending" -> {
                    filerObject.name = getString(ResourcesR.string.filter_trending)
                }
            }
        }

        // Marks the first filter as the default selection; an empty list leaves nothing selected.
        filters.firstOrNull()?.isSelected = true


        /** Inflate Categories*/
        json = toStringJson(resources.openRawResource(R.raw.vod))
        var categories =
            Gson().fromJson<List<MovieCategoryFilter>>(
                json, object : TypeToken<List<MovieCategoryFilter>>() {}.type
            )
        categories.forEach {
            // Names are lowercased with Locale.ROOT, so "Movies" and "MOVIES" both match "movies"
            // whatever the device locale; a null name matches no branch and stays null.
            when (it.name?.lowercase(Locale.ROOT)) {
                "recommendation" -> it.name = getString(ResourcesR.string.media_recommendation)
                "movies" -> it.name = getString(ResourcesR.string.media_movies)
                "tv shows" -> it.name = getString(ResourcesR.string.media_tv_shows)
                "kids" -> it.name = getString(ResourcesR.string.media_kids)
            }
        }

        // Unless the adult-content preference is on, every category whose tags contain "adult" is
        // dropped before the view model receives the list.
        if (!StoreKey.PREFS_ADULT_CONTENT.asBoolean()) {
            categories = categories.filterNot { it.tags.contains("adult") }
        }


        categories.forEach {
            // Categories of type "default" all share one filters list instance. Categories of type
            // "filters.json" each get a new list, so adding or removing entries there leaves the
            // shared list alone, although the FilterObject elements, and their fields, are still
            // shared. Other types keep whatever the JSON gave them.
            when (it.filerType) {
                "default" -> {
                    it.filters = filters
                }

                "filters.json" -> {
                    it.filters = ArrayList(filters)
                }
            }
        }


        val mediaViewModelParams = MediaViewModelParams(
            resources = resources, type = "home", categories = categories
        )
        val factory = MediaViewModel.Factory(mediaViewModelParams)
        // The factory runs only when no MediaViewModel is already stored for this fragment. When
        // one exists, as after recreation, the existing instance is returned and these params go
        // unused.
        mediaViewHolder = ViewModelProvider(this, factory)[MediaViewModel::class.java]


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
        // Observers are bound to viewLifecycleOwner, so they are dropped with the view and
        // registered again for each new view.
        setObservables()


    }

    override fun onResume() {
        super.onResume()
        // The selection listener is attached only while resumed, so selection-driven pagination
        // and backdrop toggling stop in the background. The matching removal in onPause keeps one
        // registration per resume.
        binding?.recyclerView?.addOnViewHolderSelectedListener(this)
        performFocusRequest()
        // Records a "VOD" screen view on every resume, including returns from the detail or player
        // screens.
        Countly.sharedInstance()?.views()?.recordView("VOD")

    }

    override fun onPause() {
        super.onPause()
        binding?.recyclerView?.removeOnViewHolderSelectedListener(this)
    }

    private fun setupView() {

        // Left from the filter list opens the navigation bar; right selects the first grid item
        // and moves focus into the grid; any other key is left to the list.
        binding?.filterRecyclerView?.setOnKeyInterceptListener(object :
            DpadRecyclerView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                return if (keycodeLeftDpad(event)) {
                    openNavigationBar()
                    true
                } else {
                    if (keycodeRightDpad(event)) {
                        binding?.recyclerView?.setSelectedPosition(0)
                        binding?.recyclerView?.requestFocus()
                        true
                    } else {
                        false
                    }
                }
            }
        })


        binding?.categoryRecyclerView?.setOnKeyInterceptListener(object :
            DpadRecyclerView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                // Left leaves the category row only from its first item; from any other item the
                // list moves left itself.
                return if (keycodeLeftDpad(event) && binding?.categoryRecyclerView?.getSelectedPosition() == 0) {
                    openNavigationBar()
                    true
                } else {
                    false
                }
            }
        })


        // With no item animator, rebinding category items after a selection change redraws them at
        // once.
        binding?.categoryRecyclerView?.itemAnimator = null

        // Focus-driven loading is wired only in this mode; otherwise categories load from the
        // adapter's click callback in setPrimaryCategories.
        if (categoryRedirect) {
            binding?.categoryRecyclerView?.addOnViewHolderSelectedListener(object :
                OnViewHolderSelectedListener {

                override fun onViewHolderSelected(
                    parent: DpadRecyclerView,
                    child: RecyclerView.ViewHolder?,
                    position: Int,
                    subPosition: Int
                ) {


                    // The adapter position is used directly as an index into the view model's
                    // categories. A category that is already selected is skipped, so moving focus
                    // back onto the current tab does not reload it.
                    val category = mediaViewHolder?.categories?.value?.get(position)
                    category?.let { item ->
                        if (!item.isSelected) {
                            Timber.v("Category Position: $position and SubPosition: $subPosition")
                            // The previous launch is cancelled before a new one is stored, so only
                            // the latest selection's job is kept.
                            dispatcher?.cancel()
                            dispatcher = lifecycleScope.launch {
                                loadCategoryTab(item)
                            }
                        }
                    }
                }

                override fun onViewHolderSelectedAndAligned(
                    parent: DpadRecyclerView,
                    child: RecyclerView.ViewHolder?,
                    position: Int,
                    subPosition: Int
                ) {

                }
            })
        }


        /** Filters Click **/
        binding?.btnFilterLanguage?.setOnClickListener(this)
        binding?.btnFilterYear?.setOnClickListener(this)
        binding?.btnFilterRating?.setOnClickListener(this)
        binding?.btnFilterCountry?.setOnClickListener(this)


    }

    private fun setObservables() {
        // Each categories emission redraws the category row and decides whether the filter button
        // bar is shown.
        mediaViewHolder?.categories?.observe(viewLifecycleOwner) { categories ->
            setPrimaryCategories(categories)
        }

        // A null value hides the filter list and widens the grid to 8 columns; a list shows it
        // with 7 (see setFilterAdapter).
        mediaViewHolder?.filters?.observe(viewLifecycleOwner) { filters ->
            setFilterAdapter(filters)
        }

        // The first matching branch wins: a non-null genres list takes precedence even when data
        // is also present, then non-empty data, then collections, and the empty state otherwise.
        mediaViewHolder?.data?.observe(viewLifecycleOwner) { response ->

            when {
                response.genres != null -> {

                    // Grid without a header; the column count set inside is overridden to 4 just
                    // below.
                    setupGridRecyclerView(false, true)

                    val config =
                        ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build()

                    val concatAdapter = ConcatAdapter(config)

                    val genresGridAdapter =
                        MediaGenreAdapter(this@HomeMediaFragment)
                    genresGridAdapter.submitList(response.genres)


                    /** Genres Grid **/
                    concatAdapter.addAdapter(genresGridAdapter)
                    // The local shadows the field, giving genre tiles 7 - 3 = 4 columns. The same
                    // 4 is passed to the focus lock so its edge detection matches this layout.
                    val spanCount = spanCount - 3
                    binding?.recyclerView?.setSpanCount(spanCount)
                    binding?.recyclerView?.adapter = concatAdapter

                    // Posting defers the focus request until after the new adapter's children are
                    // laid out.
                    binding?.recyclerView?.post {
                        binding?.recyclerView?.requestFocus()
                    }

                    recycleViewFocusOut(true, spanCount)


                }

                !response.data.isNullOrEmpty() -> {


                    // The local shadows the field; setupGridRecyclerView below copies it into the
                    // field that the key interceptor reads.
                    val hasHeader: Boolean = response.mediaHeader != null

                    val config = ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build()
                    var concatAdapter = ConcatAdapter(config)

                    // The header adapter is added first, so it occupies adapter position 0, which
                    // is the position the spacing and span lookups treat as the full-width row.
                    if (hasHeader) {
                        val mediaHeaderAdapter = MediaHeaderAdapter(
                            edgeOff = resources.getDimension(ResourcesR.dimen.dimen10dp).toInt()
                        )
                        mediaHeaderAdapter.menuFocusOutListener(this)
                        mediaHeaderAdapter.setHeaderMovie(response.mediaHeader)
                        mediaHeaderAdapter.mediaDataItemListener = this
                        concatAdapter.addAdapter(mediaHeaderAdapter)

                        binding?.imageBackdrop?.let { mImageBackdrop ->
                            mImageBackdrop.backdropImageView(response.mediaHeader?.backdropPath
                            )
                        }
                    }

                    // Clears previous decorations and installs grid spacing that matches whether
                    // position 0 is a header.
                    setupGridRecyclerView(hasHeader, true)


                    // The shared grid adapter gets the new list before deciding whether the
                    // RecyclerView needs a new adapter.
                    mediaGridAdapter.submitList(response.data)

                    // For a load-more page with an adapter already attached, only the list refresh
                    // above is needed. The attached ConcatAdapter already contains
                    // mediaGridAdapter, so the newly built one and any header are discarded, and
                    // scroll and focus stay where they are.
                    if (response.isLoadMoreResults && binding?.recyclerView?.adapter != null) {
                        return@observe
                    } else {
                        binding?.recyclerView?.setSpanCount(gridSpanCount)
                        concatAdapter.addAdapter(mediaGridAdapter)
                        binding?.recyclerView?.adapter = concatAdapter
                        // In focus-driven mode focus stays on the category row, so the grid grabs
                        // focus only in click mode.
                        if (!categoryRedirect) {
                            binding?.recyclerView?.post {
                                binding?.recyclerView?.requestFocus()
                            }
                        }
                    }


                    val selectedCategory = mediaViewHolder?.categories?.value?.firstOrNull {
                        it.isSelected
                    }
                    selectedCategory?.filters



                    // Locks focus using the current column count, 7 or 8, so the interceptor's
                    // edge arithmetic matches the grid.
                    recycleViewFocusOut(true, gridSpanCount)
                }

                response.collection != null -> {

                    // Horizontal collection rows handle their own navigation, so the grid lock and
                    // its interceptor are removed.
                    recycleViewFocusOut(false)
                    loadCollection(response)
                }


                else -> {
                    if (response.isLoadMoreResults) {

                    } else {
                        // The empty state uses one column and no focus lock, and it replaces
                        // whatever adapter was attached.
                        setupGridRecyclerView(false, false)
                        recycleViewFocusOut(false)
                        binding?.recyclerView?.adapter = ConcatAdapter(
                            ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build(),
                            EmptyHeaderAdapter(
                                0,
                                EmptyStateData(
                                    title = getString(ResourcesR.string.home_movie_empty),
                                    message = getString(ResourcesR.string.home_movie_empty_summary),
                                )
                            )
                        )
                    }
                }
            }
        }

        // Relabels the four filter buttons from the active filter map. A button shows "label:
        // value" only when the map's value matches an entry in the loaded filter data; otherwise
        // it shows just the label. For example, year "2020" with "2020" among the years gives
        // "<year label>: 2020", while "" (All) matches nothing and resets the label.
        mediaViewHolder?.filter?.observe(viewLifecycleOwner) { param ->
            val filters = mediaViewHolder?.filterData?.value
            val language = filters?.languages?.firstOrNull { it.code == param["language"] }
            language?.let {
                binding?.btnFilterLanguage?.text =
                    String.format("%s: %s", getString(ResourcesR.string.filter_language), language.code)
            } ?: run {
                binding?.btnFilterLanguage?.setText(ResourcesR.string.filter_language)
            }
            val year = filters?.years?.firstOrNull { it == param["year"] }
            year?.let {
                binding?.btnFilterYear?.text =
                    String.format("%s: %s", getString(ResourcesR.string.filter_year), year)
            } ?: run {
                binding?.btnFilterYear?.setText(ResourcesR.string.filter_year)
            }

            val rating = filters?.ratings?.firstOrNull { it.value == param["rating"] }
            rating?.let {
                binding?.btnFilterRating?.text =
                    String.format("%s: %s", getString(ResourcesR.string.filter_rating), rating.value)
            } ?: run {
                binding?.btnFilterRating?.setText(ResourcesR.string.filter_rating)
            }

            // Countries are selected by numeric id stored as a string, but the button shows the
            // country code. toLongOrNull turns "" or non-numeric text into null, which matches no
            // id.
            val country =
                filters?.countries?.firstOrNull { model -> param["country"]?.toLongOrNull() == model.id }
            country?.let {
                binding?.btnFilterCountry?.text =
                    String.format("%s: %s", getString(ResourcesR.string.filter_country), it.code)
            } ?: run {
                binding?.btnFilterCountry?.setText(ResourcesR.string.filter_country)
            }
        }


    }

    /**
     * When locked, focus cannot leave the grid on its own, and an interceptor routes edge keys by
     * hand. When unlocked, focus may leave freely and the interceptor is removed. The spanCount is
     * captured when the lock is installed, so a new column count needs another call.
     */
    private fun recycleViewFocusOut(lock: Boolean, spanCount: Int = 7) {
        if (lock) {
            binding?.recyclerView?.setFocusOutAllowed(false, false)
            binding?.recyclerView?.setOnKeyInterceptListener(object :
                DpadRecyclerView.OnKeyInterceptListener {
                override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                    val position = binding?.recyclerView?.getSelectedPosition()
                    // Only used in the log line below; the branches recompute the modulo
                    // themselves.
                    val index = (binding?.recyclerView?.getSelectedPosition() ?: 0) % spanCount
                    Timber.v("position: $position index: $index")
                    // With a header, position 0 is the full-width header and grid items start at
                    // 1, so the left column is where position % spanCount == 1. With 7 columns
                    // that is positions 1, 8 and 15.
                    if (hasHeader) {
                        if ((binding?.recyclerView?.getSelectedPosition()
                                ?: 0) == 0 && keycodeUpDPad(event)
                        ) {
                            // Up from the header goes to the filter buttons when they are shown,
                            // otherwise back to the category row.
                            if (binding?.filters?.visibility == View.VISIBLE) {
                                binding?.btnFilterLanguage?.requestFocus()
                            } else {
                                binding?.categoryRecyclerView?.requestFocus()
                            }
                            return true
                        } else if ((binding?.recyclerView?.getSelectedPosition()
                                ?: 0) % spanCount == 1 && keycodeLeftDpad(event)
                        ) {
                            openNavigationBar()

                            return true
                        }
                    } else {
                        // Without a header the left column is where position % spanCount == 0, for
                        // example 0, 7 and 14 with 7 columns. Left there moves to the filter list
                        // when it is visible, otherwise it opens the navigation bar.
                        if ((binding?.recyclerView?.getSelectedPosition()
                                ?: 0) % spanCount == 0 && keycodeLeftDpad(event)
                        ) {

                            if (binding?.filterRecyclerView?.visibility == View.VISIBLE) {
                                binding?.filterRecyclerView?.requestFocus()
                                return true
                            }
                            openNavigationBar()
                        } else if ((binding?.recyclerView?.getSelectedPosition()
                                ?: 0) < spanCount && keycodeUpDPad(event)
                        ) {

                            // Up from the top row, where position < spanCount, e.g. positions 0 to
                            // 6 with 7 columns, leaves the grid the same way as up from a header.
                            if (binding?.filters?.visibility == View.VISIBLE) {
                                binding?.btnFilterLanguage?.requestFocus()
                            } else {
                                binding?.categoryRecyclerView?.requestFocus()
                            }
                            return true
                        }
                    }

                    // Keys that match no edge rule are left to the list's own D-pad handling.
                    return false
                }
            })
        } else {
            binding?.recyclerView?.setFocusOutAllowed(true, true)
            binding?.recyclerView?.setOnKeyInterceptListener(null)
        }
    }

    /**
     * Builds a vertical list of horizontal rows: an optional "Top Ten" recommendation row, then
     * one banner row per collection, or an empty-state placeholder when there are no collections.
     * It replaces any grid adapter.
     */
    private fun loadCollection(response: MediaDataResponse?) {
        val config = ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build()
        val concatAdapter = ConcatAdapter(config)
        response?.let {
            val recommendations = it.recommendations
            // The recommendation row is added only when recommendations are non-empty, and its
            // first item seeds the backdrop.
            if (!recommendations.isNullOrEmpty()) {
                val recommendationParentHolder = R.layout.recommendation_parent_holder
                val mediaRecommendationHolder = R.layout.media_recommendation_holder
                val recommendationAdapter = RecommendationAdapter(
                    stateHolder,
                    HorizontalListConfig(
                        isScrollSpeedLimited = false,
                        reverseLayout = false,
                        animateFocusChanges = SharedManager.cache.animationEnable,
                        parentLayoutId = recommendationParentHolder,
                        itemLayoutId = mediaRecommendationHolder,
                        focusOutListener = this
                    )
                )

                recommendationAdapter.submitList(
                    listOf(
                        ListModel(
                            type = "movies",
                            title = "Top Ten",
                            data = recommendations.toMutableList()
                        )
                    ).toMutableList()
                )

                // Play and click are forwarded to the fragment, but a highlight is handled here:
                // it swaps the backdrop to the item's backdropPath resolved through
                // videoStorageUrl, or passes null when the path is null.
                recommendationAdapter.mediaDataItemListener = (object : MediaDataItemListener {
                    override fun onMediaPlay(media: MediaDataModel) {
                        this@HomeMediaFragment.onMediaPlay(media)
                    }

                    override fun onMovieClick(media: MediaDataModel) {
                        this@HomeMediaFragment.onMovieClick(media)
                    }

                    override fun onMediaHighlighted(media: MediaDataModel) {
                        binding?.imageBackdrop?.let { mImageBackdrop ->
                            mImageBackdrop.backdropImageView(media.backdropPath?.let(::videoStorageUrl)
                            )
                        }
                    }
                })
                concatAdapter.addAdapter(recommendationAdapter)



                val backdrop = recommendations.firstOrNull()

                binding?.imageBackdrop?.let { mImageBackdrop ->
                    val backdropImage = backdrop?.backdropPath?.let(::videoStorageUrl)
                    mImageBackdrop.backdropImageView(backdropImage)
                }


            }
        }


        val bannerHorizontalAdapter = MovieBannerHorizontalListAdapter(
            stateHolder = stateHolder,
            config = HorizontalListConfig(
                isScrollSpeedLimited = false,
                reverseLayout = false,
                animateFocusChanges = SharedManager.cache.animationEnable,
                parentLayoutId = R.layout.horizontal_adapter_list_none,
                itemLayoutId = R.layout.movie_item_holder,
                focusOutListener = this
            )
        )

        // Called with the index of a row in response.collection. The title is first taken from the
        // collection and then replaced by the genre or category name when one is set, because a
        // later putString replaces the same key. If both are set, the category values win for
        // title and tags. Tags come from the selected category, or "" when none is selected.
        bannerHorizontalAdapter.loadMoreCallback = SharedCallback { position ->
            findNavController().navigate(R.id.nav_movie_list, Bundle().apply {
                putString(
                    "title", response?.collection?.get(position)?.title

                )
                putString(
                    "filter_by", response?.collection?.get(position)?.filterBy

                )
                val model = response?.collection?.get(position)
                model?.genre?.let { genre ->
                    putString(
                        "genre_id", genre.id.toString()
                    )
                    putString(
                        "title", genre.name
                    )
                    putString(
                        "tags", mediaViewHolder?.categories?.value?.firstOrNull {
                            it.isSelected
                        }?.tags ?: ""
                    )
                }
                model?.category?.let { category ->
                    putString(
                        "category_id", category.id.toString()
                    )
                    putString(
                        "title", category.name
                    )
                    putString(
                        "tags", mediaViewHolder?.categories?.value?.firstOrNull {
                            it.isSelected
                        }?.tags ?: ""
                    )
                }
            })
        }

        bannerHorizontalAdapter.mediaDataItemListener = this@HomeMediaFragment

        concatAdapter.addAdapter(bannerHorizontalAdapter)
        // Each collection becomes one row. A row is marked paginated when it already holds at
        // least 10 items, so 9 items gives false and 10 gives true. A null collection yields no
        // rows.
        val movieCollection = response?.collection?.map { model ->
            ListModel(
                type = "movies",
                title = model.title ?: "",
                data = model.list.toMutableList(),
                isPagination = model.list.size >= 10
            )
        } ?: emptyList()


        bannerHorizontalAdapter.submitList(movieCollection.toMutableList())

        // Rows are stacked in a single column.
        setupGridRecyclerView(isGridLayout = false)
        // The placeholder is added after the banner adapter, which is empty in this case, so it is
        // the only visible item apart from a recommendation row.
        if (movieCollection.isEmpty()) {
            concatAdapter.addAdapter(
                EmptyHeaderAdapter(
                    state = EmptyStateData(
                        title = getString(ResourcesR.string.home_movie_empty),
                        message = getString(ResourcesR.string.home_movie_empty_summary),
                    )
                )
            )
        }
        // Focus is requested before the adapter is attached; a pending hot-reload argument
        // suppresses the request.
        performFocusRequest()
        binding?.recyclerView?.adapter = concatAdapter
    }

    private fun setPrimaryCategories(categories: List<MovieCategoryFilter>) {


        val selectedFilter = categories.firstOrNull { it.isSelected }
        // The filter button bar is visible only when the selected category reports hasFilters;
        // with no selected category it is hidden.
        binding?.filters?.visibility = if (selectedFilter?.hasFilters == true) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val adapter = binding?.categoryRecyclerView?.adapter
        // After the first emission the same adapter is kept. notifyItemRangeChanged forces every
        // row to rebind on top of the list diff, so changed selection flags are redrawn.
        if (adapter != null) {
            mediaCategoryAdapter?.submitList(categories)
            mediaCategoryAdapter?.notifyItemRangeChanged(0, categories.size)
        } else {
            mediaCategoryAdapter =
                MediaCategoryAdapter(object : OnCategoryItemClickListener {
                    override fun onCategoryClick(category: MovieCategoryFilter) {

                        // Clicks load a category only in click mode; in focus mode the selection
                        // listener from setupView does it.
                        if (!categoryRedirect)
                            loadCategoryTab(category)
                    }
                })

            binding?.categoryRecyclerView?.visibility = View.VISIBLE
            binding?.categoryRecyclerView?.setHasFixedSize(true)
            binding?.categoryRecyclerView?.adapter = mediaCategoryAdapter
            binding?.categoryRecyclerView?.setItemPrefetchEnabled(true)
            // Prefetching as many items as there are categories lets all tabs be laid out
            // together; scrolling is disabled on the row.
            binding?.categoryRecyclerView?.setInitialPrefetchItemCount(categories.size)
            binding?.categoryRecyclerView?.setScrollEnabled(false)
            mediaCategoryAdapter?.submitList(categories)
        }

    }

    /**
     * Empties the grid, detaches the adapter and clears the backdrop before asking the view model,
     * so old content is not shown while the new category loads. Results come back through the
     * observers set in setObservables.
     */
    fun loadCategoryTab(category: MovieCategoryFilter) {
        selectedPosition = -1
        // A category without filters hides the filter list right away; one with filters gets it
        // shown when setFilterAdapter receives them.
        if (category.filters == null)
            binding?.filterRecyclerView?.visibility = View.GONE

        mediaGridAdapter.submitList(emptyList())
        binding?.recyclerView?.adapter = null
        binding?.imageBackdrop?.let { mImageBackdrop ->
            mImageBackdrop.backdropImageView(null)
        }


        /** Reload Data **/
        mediaViewHolder?.loadCategory(category)


        Countly.sharedInstance()?.events()?.recordEvent(
            "VOD Category Pressed", mapOf(
                "location" to "VOD",
                "value" to category.name,
            )
        )

    }


    private fun setFilterAdapter(filters: List<FilterObject>? = null) {
        selectedPosition = -1
        // Without filters the grid widens to 7 + 1 = 8 columns. The field is updated too, so later
        // setupGridRecyclerView calls and the focus lock use 8.
        if (filters == null) {
            gridSpanCount = spanCount + 1
            binding?.recyclerView?.setSpanCount(spanCount + 1)
            binding?.filterRecyclerView?.adapter = null
            binding?.filterRecyclerView?.visibility = View.GONE
            return
        }
        gridSpanCount = spanCount
        binding?.recyclerView?.setSpanCount(spanCount)
        val adapter = binding?.filterRecyclerView?.adapter
        if (adapter == null) {
            // A filter click hands the FilterObject to the view model, then logs an event only if
            // some category is selected.
            mediaFilterAdapter = MediaFilterAdapter(object : OnFilterClickListener {
                override fun onFilterClick(filterObject: FilterObject) {
                    mediaViewHolder?.applyFilters(filterObject)

                    val selectedFilter = mediaViewHolder?.categories()?.firstOrNull {
                        it.isSelected
                    }
                    if (selectedFilter != null)
                        Countly.sharedInstance()?.events()?.recordEvent(
                            "VOD Filter Pressed", mapOf(
                                "location" to "VOD",
                                "category" to selectedFilter.name,
                                "value" to filterObject.name,

                                )
                        )

                }
            }
            )
            mediaFilterAdapter?.submitList(filters)
            binding?.filterRecyclerView?.adapter = mediaFilterAdapter
        } else {
            mediaFilterAdapter?.submitList(filters)
            // Forces every item to rebind in addition to the diff, as in setPrimaryCategories.
            mediaFilterAdapter?.notifyItemRangeChanged(0, filters.size)
        }

        binding?.filterRecyclerView?.visibility = View.VISIBLE

    }


    private fun setupGridRecyclerView(hasHeader: Boolean = false, isGridLayout: Boolean = false) {
        // Stored for the key interceptor, which runs later than this setup.
        this.hasHeader = hasHeader

        val largeItemSpacing = resources.getDimensionPixelOffset(ResourcesR.dimen.dimen8dp)

        // Removes decorations from index 0 until none remain, so repeated calls never stack
        // spacing.
        binding?.recyclerView?.let {
            while (it.itemDecorationCount > 0) {
                it.removeItemDecorationAt(0)
            }
        }

        binding?.recyclerView?.setItemAnimator(null)
        binding?.recyclerView?.setItemPrefetchEnabled(true)

        if (isGridLayout) {
            binding?.recyclerView?.let {
                it.setSpanCount(gridSpanCount)
                // With a header, two decorations are used: the general grid spacing skips row 0,
                // and a second decoration with only the third spacing value applies to row 0
                // alone.
                val newItemDecoration = DpadGridSpacingDecoration.create(largeItemSpacing)
                if (hasHeader) {
                    newItemDecoration.setSpacingLookup(object : DpadSpacingLookup {
                        override fun shouldApplySpacing(
                            viewHolder: RecyclerView.ViewHolder,
                            itemCount: Int
                        ): Boolean {
                            // Grid spacing skips the header row
                            return viewHolder.layoutPosition != 0
                        }
                    })
                }
                it.addItemDecoration(newItemDecoration)
                if (hasHeader) {
                    val decoration = DpadGridSpacingDecoration.create(0, 0, largeItemSpacing)
                    decoration.setSpacingLookup(object : DpadSpacingLookup {
                        override fun shouldApplySpacing(
                            viewHolder: RecyclerView.ViewHolder,
                            itemCount: Int
                        ): Boolean {
                            // Only the header row gets this spacing
                            return viewHolder.layoutPosition == 0
                        }
                    })
                    it.addItemDecoration(decoration)
                }

                // Restores the last selected grid position unless a category or filter change
                // reset it to -1.
                if (selectedPosition != -1) {
                    it.setSelectedPosition(selectedPosition)
                }

                // gridSpanCount is read at layout time, so the header always fills the current
                // column count; without a header every item takes one span.
                it.setSpanSizeLookup(object : DpadSpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // The header spans the whole row
                        return if (hasHeader && position == 0) gridSpanCount else 1
                    }
                })
            }
        } else {
            binding?.recyclerView?.let {
                // Collection rows and the empty state use one column.
                it.setSpanCount(1)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The interceptors reach the view through the binding field, so they are cleared before
        // the binding is dropped.
        binding?.categoryRecyclerView?.setOnKeyInterceptListener(null)
        binding?.filterRecyclerView?.setOnKeyInterceptListener(null)
        binding?.recyclerView?.setOnKeyInterceptListener(null)
        binding = null
    }

    override fun onMovieClick(media: MediaDataModel) {
        Countly.sharedInstance()?.events()?.recordEvent(
            "VOD Detail Pressed", mapOf(
                "name" to (media.title ?: ""), "location" to "VOD"
            )
        )
        // Passes both the id as a string and the whole model as a Parcelable to the detail screen.
        findNavController().navigate(R.id.nav_movie_detail, Bundle().apply {
            putString("media_id", media.id.toString())
            putParcelable("media", media)
        })
    }

    override fun onGenreClick(genre: MediaGenre) {
        super.onGenreClick(genre)
        val selectedCategory = mediaViewHolder?.categories?.value?.firstOrNull { it.isSelected }
        findNavController().navigate(R.id.nav_movie_list, Bundle().apply {
            putString("genre_id", genre.id.toString())
            putString("title", genre.name)

            // Only the "movies" and "tv-shows" identifiers add a type flag; any other category
            // sends tags alone.
            if (selectedCategory?.identifier == "movies") {
                putBoolean("type_movies", true)
            } else if (selectedCategory?.identifier == "tv-shows") {
                putBoolean("type_tv_shows", true)
            }

            putString(
                "tags", selectedCategory?.tags ?: ""
            )
        })
    }

    override fun onMoviePlay(video: MediaVideo) {
        super.onMoviePlay(video)
        Countly.sharedInstance()?.events()?.recordEvent(
            "VOD Play", mapOf(
                "name" to (video.title ?: ""), "location" to "VOD"
            )
        )
        // Plays a single video by video_id, while onMediaPlay below passes media_id for a media
        // item.
        findNavController().navigate(R.id.nav_movie_player, Bundle().apply {
            putString("video_id", video.id.toString())
        })
    }

    override fun onMediaPlay(media: MediaDataModel) {
        super.onMediaPlay(media)
        Countly.sharedInstance()?.events()?.recordEvent(
            "VOD Play", mapOf(
                "name" to (media.title ?: ""), "location" to "VOD"
            )
        )
        findNavController().navigate(R.id.nav_movie_player, Bundle().apply {
            putString("media_id", media.id.toString())
        })
    }

    /**
     * Records the selection, toggles the backdrop, and asks for the next page near the end of the
     * list.
     */
    override fun onViewHolderSelected(
        parent: DpadRecyclerView,
        child: RecyclerView.ViewHolder?,
        position: Int,
        subPosition: Int
    ) {
        super.onViewHolderSelected(parent, child, position, subPosition)
        selectedPosition = position
        binding?.imageBackdrop?.let {
            // Shows the backdrop for positions above 1 and hides it for positions 0 and 1.
            it.toggleBackdropImageView(position > 1)
        }
        var totalItem = -1
        var currentPage = 1
        // totalItem stays -1 when no data is loaded, and currentPage is only logged.
        if (position != -1) {
            mediaViewHolder?.data?.value?.data?.let {
                totalItem = it.size
            }

            mediaViewHolder?.page?.value?.let { page ->
                currentPage = page
            }

            Timber.v("Total $totalItem and Page: $currentPage Index: $position")
            // Loads more once the selection is within 14 of the end. With 40 items, position 27
            // gives 27 + 14 = 41 > 40 and triggers a load, but position 26 gives 40, which does
            // not. Empty data never triggers.
            if (totalItem > 0 && totalItem < (position + 14)) {
                mediaViewHolder?.paginationLoadMore(position)
            }

        }

    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnFilterLanguage -> {
                val filters = mediaViewHolder?.filterData?.value?.languages
                if (filters.isNullOrEmpty()) return
                val records = filters.map { item ->
                    OptionListItem(
                        id = item.code, name = if (!item.name.contains("??") && item.name.isNotEmpty()) {
                            item.name
                        } else {
                            item.englishName
                        }
                    )
                }.toMutableList()
                // The "All" entry is inserted at index 0 with id "", so a dialog index i > 0 maps
                // to filters[i - 1]; picking index 3 selects filters[2].
                records.add(0, OptionListItem(id = "", name = getString(ResourcesR.string.filter_all)))
                showDialog(
                    getString(ResourcesR.string.filter_language),
                    getString(ResourcesR.string.filter_description),
                    records
                ) { index ->
                    when (index) {
                        0 -> {
                            // "All" stores an empty value and sends "" for the key, which clears
                            // that filter's label in the filter observer.
                            StoreKey.MEDIA_FILTER_LANGUAGE.putString("")
                            mediaViewHolder?.setFilters(mapOf("language" to ""))
                        }

                        else -> {
                            val language = filters[index - 1].code
                            // The choice is saved under its StoreKey as well as sent to the view
                            // model.
                            StoreKey.MEDIA_FILTER_LANGUAGE.putString(language)
                            mediaViewHolder?.setFilters(mapOf("language" to language))
                            Countly.sharedInstance()?.events()?.recordEvent(
                                "VOD Language Filter", mapOf(
                                    "location" to "VOD", "value" to language
                                )
                            )
                        }
                    }

                }
            }

            R.id.btnFilterRating -> {
                val filters = mediaViewHolder?.filterData?.value?.ratings
                if (filters.isNullOrEmpty()) return

                val items = filters.map { item ->
                    OptionListItem(
                        id = item.value, name = item.name
                    )
                }.toMutableList()
                // Same layout as the language dialog: index 0 is "All" and every other index is
                // shifted by one.
                items.add(0, OptionListItem(id = "", name = getString(ResourcesR.string.filter_all)))
                showDialog(
                    getString(ResourcesR.string.filter_rating),
                    getString(ResourcesR.string.filter_description),
                    items
                ) { index ->
                    when (index) {
                        0 -> {
                            StoreKey.MEDIA_FILTER_RATING.putString("")
                            mediaViewHolder?.setFilters(mapOf("rating" to ""))
                        }

                        else -> {
                            val rating = filters[index - 1].value
                            StoreKey.MEDIA_FILTER_RATING.putString(rating)
                            mediaViewHolder?.setFilters(mapOf("rating" to rating))
                            Countly.sharedInstance()?.events()?.recordEvent(
                                "VOD Rating Filter", mapOf(
                                    "location" to "VOD", "value" to rating
                                )
                            )
                        }
                    }

                }
            }

            R.id.btnFilterYear -> {
                val filters = mediaViewHolder?.filterData?.value?.years
                if (filters.isNullOrEmpty()) return
                val items = filters.map { item ->
                    OptionListItem(
                        id = item, name = item
                    )
                }.toMutableList()
                items.add(0, OptionListItem(id = "", name = getString(ResourcesR.string.filter_all)))
                showDialog(
                    getString(ResourcesR.string.filter_year),
                    getString(ResourcesR.string.filter_description),
                    items
                ) { index ->
                    when (index) {
                        0 -> {
                            StoreKey.MEDIA_FILTER_YEAR.putString("")
                            mediaViewHolder?.setFilters(mapOf("year" to ""))
                        }

                        else -> {
                            // Years are plain strings, so the same value serves as id, label and
                            // filter value.
                            val year = filters[index - 1]
                            StoreKey.MEDIA_FILTER_YEAR.putString(year)
                            mediaViewHolder?.setFilters(mapOf("year" to year))
                            Countly.sharedInstance()?.events()?.recordEvent(
                                "VOD Year Filter", mapOf(
                                    "location" to "VOD", "value" to year
                                )
                            )
                        }
                    }
                }
            }


            R.id.btnFilterCountry -> {
                val filters = mediaViewHolder?.filterData?.value?.countries
                if (filters.isNullOrEmpty()) return
                val items = filters.map { item ->
                    OptionListItem(
                        id = item.code, name = item.name
                    )
                }.toMutableList()
                items.add(0, OptionListItem(id = "", name = getString(ResourcesR.string.filter_all)))
                showDialog(
                    getString(ResourcesR.string.filter_country),
                    getString(ResourcesR.string.filter_description),
                    items
                ) { index ->
                    when (index) {
                        0 -> {
                            StoreKey.MEDIA_FILTER_COUNTRY.putString("")
                            mediaViewHolder?.setFilters(mapOf("country" to ""))
                        }

                        else -> {
                            val country = filters[index - 1]
                            // Countries are saved and filtered by id, not by the code shown in the
                            // dialog, which is why the filter observer parses the value as a Long.
                            StoreKey.MEDIA_FILTER_COUNTRY.putString(country.id.toString())
                            mediaViewHolder?.setFilters(mapOf("country" to country.id.toString()))
                            Countly.sharedInstance()?.events()?.recordEvent(
                                "VOD Country Filter", mapOf(
                                    "location" to "VOD", "value" to country.id.toString()
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the whole stream into a string in chunks of 1024 characters, decoding as UTF-8; use
     * closes the stream even if reading throws.
     */
    private fun toStringJson(inputStream: InputStream): String {
        val writer: Writer = StringWriter()
        val buffer = CharArray(1024)
        inputStream.use { value ->
            val reader: Reader = BufferedReader(
                InputStreamReader(value, "UTF-8")
            )
            var n: Int
            // read returns the number of characters read, or -1 at end of stream. Only the first n
            // characters of the buffer are written, because a final partial read leaves older data
            // after them.
            while (reader.read(buffer).also { n = it } != -1) {
                writer.write(buffer, 0, n)
            }
        }
        return writer.toString()
    }

    override fun hasNavigationBar(): Boolean {
        return true
    }

}
