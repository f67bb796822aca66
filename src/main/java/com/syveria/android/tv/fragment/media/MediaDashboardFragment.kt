/*
 * Shows a TV screen of horizontal media rows built from the data a view model publishes. onCreate
 * makes that view model from the "type" argument, and each data emission rebuilds every row into a
 * fresh adapter: a recommendations row first, then one row per non-empty collection, or an
 * empty-state card when no rows result. Item clicks and play requests from the rows come back
 * through the MediaDataItemListener overrides, which record an analytics event and then navigate.
 * Row selection is listened for only between onResume and onPause, and it toggles the backdrop
 * image.
 */
package com.syveria.android.tv.fragment.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MediaVideo
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.adapter.EmptyStateAdapter
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalAdapter
import com.syveria.android.tv.databinding.MediaDashboardFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.media.adapter.MediaBackdropListAdapter
import com.syveria.android.tv.media.adapter.RecommendationListAdapter
import com.syveria.android.tv.viewmodel.MediaDashboardViewModel
import com.syveria.android.tv.viewmodel.MediaDashboardViewParams
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.SharedListModel
import com.syveria.resources.R

class MediaDashboardFragment :
    BaseFragment(),
    OnViewHolderSelectedListener,
    MediaDataItemListener {

    /**
     * Set only in onCreateView; every use goes through a safe call, so calls made without a view
     * do nothing.
     */
    private var _binding: MediaDashboardFragmentBinding? = null
    private var viewModel: MediaDashboardViewModel? = null
    /**
     * One holder lives as long as the fragment and is handed to every SharedHorizontalAdapter
     * built by the observer, so it is reused across data emissions.
     */
    private val stateHolder = DpadStateHolder()
    /**
     * Holds -1 until onViewHolderSelected reports a row.
     */
    private var selectedPosition = -1

    override fun hasNavigationBar(): Boolean {
        return true
    }

    private fun performFocusRequest() {
        // Skip grabbing focus when the screen is reloaded in place
        if (arguments?.containsKey("NAVIGATION_HOT_RELOAD") != true) {
            _binding?.recyclerView?.requestFocus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fallback 1 applies only when arguments is null; a Bundle without "type" makes getInt
        // return 0, so the view model then gets type 0.
        val type = arguments?.getInt("type") ?: 1
        // The provider is scoped to this fragment, so the factory runs only when no view model
        // exists yet; later calls return the existing instance with its original type.
        viewModel = ViewModelProvider(this, MediaDashboardViewModel.Factory(MediaDashboardViewParams(type)))
            .get(MediaDashboardViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = MediaDashboardFragmentBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so the listener is attached once per resume and
        // never receives selections while paused.
        _binding?.recyclerView?.addOnViewHolderSelectedListener(this)
    }

    override fun onPause() {
        super.onPause()
        _binding?.recyclerView?.removeOnViewHolderSelectedListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        setObservables()
    }

    private fun setObservables() {
        // Tied to the view lifecycle, so emissions stop once the view is destroyed; each emission
        // replaces the whole adapter instead of updating the rows.
        viewModel?.data?.observe(viewLifecycleOwner) {
            val mainAdapter = SharedHorizontalAdapter(
                stateHolder,
                HorizontalListConfig(
                    false,
                    false,
                    animateFocusChanges = SharedManager.cache.animationEnable,
                    focusOutListener = this,
                ),
            )
            val objects = buildList {
                // A null or empty recommendations list adds no row; otherwise this row always
                // comes first.
                it.recommendations?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                    add(
                        SharedListModel(
                            type = "movies",
                            title = getString(R.string.media_recommendation),
                            adapter = RecommendationListAdapter().apply {
                                replaceList(list)
                                mediaDataItemListener = this@MediaDashboardFragment
                            },
                        ),
                    )
                }
                // Collections with empty lists are dropped, and a null collection adds nothing
                // after the recommendations.
                it.collection?.filter {
                    it.list.isNotEmpty()
                }?.map { collection ->
                    SharedListModel(
                        type = "movie",
                        title = collection.title.orEmpty(),
                        adapter = MediaBackdropListAdapter { media ->
                            onMovieClick(media)
                        }.apply {
                            // A full page suggests more items exist
                            if (collection.list.size == 10) {
                                // The load-more action is attached only when a collection has
                                // exactly 10 items; with 9 or 11 items the row gets none.
                                loadMoreItemListener = View.OnClickListener {
                                    findNavController().navigate(
                                        com.syveria.android.tv.R.id.nav_movie_list,
                                        Bundle().apply {
                                            // If a collection has both a genre and a category,
                                            // both ids are sent, and "title" ends up as the
                                            // category name because it is written second.
                                            collection.genre?.let {
                                                putString(
                                                    "genre_id",
                                                    it.id.toString(),
                                                )
                                                putString("title", it.name)
                                            }
                                            collection.category?.let {
                                                putString(
                                                    "category_id",
                                                    it.id.toString(),
                                                )
                                                putString("title", it.name)
                                            }
                                            // The type is read again from the arguments here; 1
                                            // sets the movies flag, 2 sets the TV-shows flag, and
                                            // any other value, including 0 from a missing key,
                                            // sets neither.
                                            if (arguments?.getInt("type")
                                                == 1
                                            ) {
                                                putBoolean("type_movies", true)
                                            } else if (arguments?.getInt("type")
                                                == 2
                                            ) {
                                                putBoolean("type_tv_shows", true)
                                            }
                                        },
                                    )
                                }
                            }
                            replaceList(collection.list)
                        },
                    )
                }
                    ?.let(::addAll)
            }
            // Neither row source produced anything, so one empty-state card takes the whole list,
            // and its button opens the navigation bar.
            if (objects.isEmpty()) {
                _binding?.recyclerView?.adapter = EmptyStateAdapter { }
                    .apply {
                        submitList(
                            listOf(
                                EmptyStateData(
                                    title = getString(R.string.home_movie_empty),
                                    message = getString(R.string.home_movie_empty_summary),
                                    primaryTitle = getString(R.string.home_home),
                                    primaryClickListener = {
                                        openNavigationBar()
                                    },
                                ),
                            ),
                        )
                    }
            } else {
                mainAdapter.replaceList(objects)
                _binding?.recyclerView?.adapter = mainAdapter
            }
            // Runs after every adapter swap, so each emission moves focus back into the list
            // unless the screen is hot reloaded.
            performFocusRequest()
        }
    }

    private fun setupRecyclerView() {
        // With no animator, swapping adapters on each emission redraws without change animations.
        _binding?.recyclerView?.itemAnimator = null
        _binding?.recyclerView?.isItemPrefetchEnabled = true
    }

    override fun onMovieClick(media: MediaDataModel) {
        // Every step is a safe call, so when no analytics instance exists, no event is recorded
        // but navigation still happens.
        Countly.sharedInstance()
            ?.events()
            ?.recordEvent("VOD Detail Pressed", mapOf("name" to media.title.orEmpty(), "location" to "VOD"))
        findNavController().navigate(
            com.syveria.android.tv.R.id.nav_movie_detail,
            Bundle().apply {
                putString("media_id", media.id.toString())
                // The detail screen gets the id as a string and the whole model as a Parcelable.
                putParcelable("media", media)
            },
        )
    }

    override fun onMoviePlay(video: MediaVideo) {
        // The qualified super call runs the MediaDataItemListener implementation first.
        super<MediaDataItemListener>.onMoviePlay(video)
        Countly.sharedInstance()
            ?.events()
            ?.recordEvent("VOD Play", mapOf("name" to video.title.orEmpty(), "location" to "VOD"))
        findNavController().navigate(
            com.syveria.android.tv.R.id.nav_movie_player,
            Bundle().apply {
                // A single video is sent to the player under "video_id", while onMediaPlay sends
                // "media_id" to the same destination.
                putString("video_id", video.id.toString())
            },
        )
    }

    override fun onMediaPlay(media: MediaDataModel) {
        super.onMediaPlay(media)
        Countly.sharedInstance()
            ?.events()
            ?.recordEvent("VOD Play", mapOf("name" to media.title.orEmpty(), "location" to "VOD"))
        findNavController().navigate(
            com.syveria.android.tv.R.id.nav_movie_player,
            Bundle().apply {
                putString("media_id", media.id.toString())
            },
        )
    }

    override fun onViewHolderSelected(
        parent: DpadRecyclerView,
        child: RecyclerView.ViewHolder?,
        position: Int,
        subPosition: Int,
    ) {
        super.onViewHolderSelected(parent, child, position, subPosition)
        selectedPosition = position
        _binding?.run {
            // Passes false only for the first row (position 0) and true for every row below it.
            imageBackdrop.toggleBackdropImageView(position != 0)
        }
    }
}
