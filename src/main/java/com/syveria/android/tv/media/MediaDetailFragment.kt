/*
 * Shows the detail screen for one media item on TV, chosen by the "media_id" argument and loaded
 * through a MediaViewModel. It is laid out as a vertical DpadRecyclerView: a header row comes
 * first, followed by horizontal rows. onCreate builds the view model. onViewCreated sets up
 * spacing and a ConcatAdapter that holds the loading header, then starts the observers. The
 * observers fill in the header and append the cast, season and related rows, or replace everything
 * with an empty-state adapter on error. Header and row callbacks record Countly events and
 * navigate to cast, player, trailer, purchase or detail screens, and row selection fades the
 * backdrop image.
 */
package com.syveria.android.tv.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.rubensousa.dpadrecyclerview.ParentAlignment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.datamodel.MediaViewModel
import com.syveria.android.sdk.datamodel.MediaViewModelParams
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.model.MediaCastModel
import com.syveria.android.sdk.model.MediaCollectionModel
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MediaVideo
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.VideoClip
import com.syveria.android.sdk.network.response.MediaDetailResponse
import com.syveria.android.sdk.network.retrofit.callback
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.adapter.EmptyStateAdapter
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalAdapter
import com.syveria.android.tv.databinding.MediaDetailFragmentBinding
import com.syveria.android.tv.extension.tvApplication
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.media.adapter.CastListAdapter
import com.syveria.android.tv.media.adapter.MediaBackdropListAdapter
import com.syveria.android.tv.media.adapter.VideoListAdapter
import com.syveria.android.tv.media.adapter.header.MovieDetailHeaderAdapter
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.SharedListModel
import com.syveria.resources.R
import timber.log.Timber

/**
 * Acts as the MediaDataItemListener for the header adapter and the related-media rows, so clicks
 * in those rows come back here.
 */
class MediaDetailFragment : BaseFragment(), MediaDataItemListener {
    private var _binding: MediaDetailFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!
    private var viewModel: MediaViewModel? = null
    /**
     * Decides whether a header row takes adapter position 0, which in turn drives the parent
     * alignment and both spacing lookups in setupRecyclerView.
     */
    private val showHeader = true
    /**
     * Lives on the fragment rather than on the view, so a selection recorded before onDestroyView
     * is reapplied when the view is rebuilt.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    override fun hasNavigationBar(): Boolean = false
    /**
     * Shared by every SharedHorizontalAdapter created in the detail observer.
     */
    private val stateHolder = DpadStateHolder()
    /**
     * Kept as a field so the detail observer updates the same instance that onViewCreated added to
     * the ConcatAdapter.
     */
    private val headerAdapter = MovieDetailHeaderAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = MediaDetailFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves mediaId null, and it is passed to the params unchanged.
        val mediaId = arguments?.getString("media_id")
        val params = MediaViewModelParams(
            resources = resources,
            type = "media-detail",
            mediaId = mediaId
        )
        // The provider is scoped to this fragment, so the factory and its params are used only
        // when no MediaViewModel exists yet for this fragment.
        viewModel = ViewModelProvider(this, MediaViewModel.Factory(params))
            .get(MediaViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dpadRecyclerView = binding.recyclerView
        setupRecyclerView(dpadRecyclerView)

        // Isolated view types keep the header's view types and the content adapter's view types
        // apart, so holders are never shared between the two adapters.
        val config: ConcatAdapter.Config = ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build()
        val concatAdapter = ConcatAdapter(config)
        if (showHeader) {
            // The header shows its loading state until the first detail response clears the flag.
            headerAdapter.isLoading = true
            headerAdapter.mediaDataItemListener = this
            concatAdapter.addAdapter(headerAdapter)
        }

        dpadRecyclerView.requestFocus()
        dpadRecyclerView.adapter = concatAdapter
        setObservables(concatAdapter)
    }

    private fun setObservables(concatAdapter: ConcatAdapter) {
        // The error observer replaces the whole adapter, so the header and any rows already shown
        // disappear in favour of a single empty-state item whose click does nothing.
        viewModel?.error?.observe(viewLifecycleOwner) { error: NetworkRequestError ->
            val noResultAdapter: EmptyStateAdapter = EmptyStateAdapter {
            }
            noResultAdapter.submitList(
                listOf(
                    EmptyStateData(
                        title = error.title,
                        message = error.message
                    )
                )
            )
            binding.recyclerView.adapter = noResultAdapter
        }

        // A response with null data changes nothing, and the header stays in its loading state.
        viewModel?.mediaDetailResponse?.observe(viewLifecycleOwner) { response: MediaDetailResponse ->
            response.data?.let { media: MediaDataModel ->

                // Backdrop image
                _binding?.backdropImageView?.loadNetworkImage(media.backdropPath?.let { videoStorageUrl(it) })

                // Header
                headerAdapter.isLoading = false
                headerAdapter.hasSubscription = media.hasSubscription
                headerAdapter.mediaDataModel = media
                // The header adapter holds a single item at its own position 0, and the
                // ConcatAdapter maps that notification onto its combined list.
                headerAdapter.notifyItemChanged(0)

                val contentAdapter = SharedHorizontalAdapter(
                    stateHolder = stateHolder,
                    config = HorizontalListConfig(
                        isScrollSpeedLimited = false,
                        reverseLayout = false,
                        animateFocusChanges = SharedManager.cache.animationEnable,
                    )
                )
                // Rows are collected in a fixed order: cast first, then one row per season, then
                // one row per related collection.
                val adaptersList: MutableList<SharedListModel> = mutableListOf()

                // Cast Cards
                media.casts?.takeIf { it.isNotEmpty() }?.let { list: List<MediaCastModel> ->
                    val adapter: CastListAdapter = CastListAdapter {
                        // The cast id is passed as a string because the destination reads "castId"
                        // as a string argument.
                        findNavController().navigate(
                            com.syveria.android.tv.R.id.nav_cast_detail,
                            bundleOf("castId" to it.id.toString())
                        )
                    }
                    adapter.replaceList(list)
                    adaptersList.add(
                        SharedListModel(
                            type = "casts",
                            title = getString(R.string.media_casts),
                            adapter = adapter
                        )
                    )
                }

                // Tv Show Season
                media.seasons?.map { season ->
                    val title: String = season.name ?: getString(R.string.media_tv_season_no, season.season_no)
                    // For example, a season with a null name and season_no 2 gets the
                    // R.string.media_tv_season_no text formatted with 2. A season with no videos
                    // still gets a row, because the list falls back to empty.
                    val adapter: VideoListAdapter = VideoListAdapter {
                        Countly.sharedInstance()?.events()?.recordEvent(
                            "VOD Play",
                            mapOf("name" to (it.title ?: ""), "location" to "VOD Detail")
                        )
                        findNavController().navigate(
                            com.syveria.android.tv.R.id.nav_movie_player,
                            bundleOf("video_id" to it.id.toString())
                        )
                    }
                    adapter.replaceList(season.videos.orEmpty())
                    SharedListModel(
                        type = "seasons",
                        title = title,
                        adapter = adapter
                    )
                }?.let(adaptersList::addAll)

                // A null or empty "more" list adds no rows, but each collection inside it becomes
                // a row even when its own list is empty, and a null title becomes an empty title.
                response.more?.map { list: MediaCollectionModel ->
                    val adapter: MediaBackdropListAdapter = MediaBackdropListAdapter(
                        callback = { onMovieClick(it) }
                    )
                    adapter.replaceList(list.list)
                    SharedListModel(
                        type = "movie",
                        title = list.title ?: "",
                        adapter = adapter
                    )
                }?.also {
                    if (it.isNotEmpty()) adaptersList.addAll(it)
                }

                contentAdapter.replaceList(adaptersList)
                // The content adapter is added after the header, so the first horizontal row sits
                // at combined position 1.
                concatAdapter.addAdapter(contentAdapter)
            }
        }
    }

    /**
     * Passes both the id string and the whole model, so the next detail screen can show this item
     * while it loads its own data.
     */
    override fun onMovieClick(media: MediaDataModel) {
        Countly.sharedInstance()?.events()?.recordEvent(
            "VOD Detail Pressed",
            mapOf("name" to (media.title ?: ""), "location" to "VOD Detail")
        )
        findNavController().navigate(
            com.syveria.android.tv.R.id.nav_movie_detail,
            bundleOf(
                "media_id" to media.id.toString(),
                "movie" to media
            )
        )
    }

    /**
     * Uses the same event name and destination as the season row click, so a play from the header
     * and a play from an episode are recorded alike.
     */
    override fun onMoviePlay(video: MediaVideo) {
        super.onMoviePlay(video)
        Countly.sharedInstance()?.events()?.recordEvent(
            "VOD Play",
            mapOf("name" to (video.title ?: ""), "location" to "VOD Detail")
        )
        findNavController().navigate(
            com.syveria.android.tv.R.id.nav_movie_player,
            bundleOf("video_id" to video.id.toString())
        )
    }

    /**
     * A null clip shows a notice. A YouTube clip without a URL opens the YouTube player with its
     * key. Otherwise the URL's extension decides the route: for example, "trailer.mp4" maps to
     * "video/mp4" and opens the in-app player, while a URL with no known video type is handed to
     * the deeplink loader, which shows a notice on failure. A non-YouTube clip with a null URL
     * does nothing.
     */
    override fun onMediaTrailerClick(clip: VideoClip?) {
        if (clip == null)
            parentActivity()?.showNotification(getString(R.string.media_trailer_not_found))
        else if (clip.site == "YouTube" && clip.url == null) {
            findNavController().navigate(
                com.syveria.android.tv.R.id.nav_youtube_player,
                bundleOf("key" to clip.key)
            )
        } else clip.url?.let { url: String ->
            val mimeType: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(url)
            )
            Timber.v(mimeType)
            if (mimeType?.startsWith("video") == true) {
                findNavController().navigate(
                    com.syveria.android.tv.R.id.nav_player_fragment,
                    bundleOf("title" to clip.name, "media_url" to url)
                )
            } else context?.tvApplication()?.loadDeeplinkUrl(url) {
                parentActivity()?.showNotification(getString(R.string.common_error_deeplink_failed))
            }
        }
    }

    override fun onMediaFavorite(media: MediaDataModel) {
        // The favorite toggle is keyed by the stored device id together with the media id as a
        // string.
        val deviceId: String = StoreKey.SYVERIA_DEVICE_ID.asString()
        // If no repository is available, the safe calls end the chain and nothing is sent.
        SharedManager.mediaNetworkRepository()
            ?.favoriteToggle(deviceId, media.id.toString())
            ?.callback(lifecycleScope) {
                onSuccess {

                }
                onException {
                    // A failed toggle is printed and shows a notice, and success updates nothing on screen.
                    it.printStackTrace()
                    parentActivity()?.showNotification("Favorite could not be updated.")
                }
            }
    }

    override fun purchase(media: MediaDataModel) {
        // Only "GPAY" opens the purchase screen with the full model. Any value other than "WALLET"
        // or "GPAY" shows a notice.
        when (StoreKey.OMS_PURCHASE_OPTIONS.asString()) {
            "WALLET" -> {
            }

            "GPAY" -> {
                findNavController().navigate(
                    com.syveria.android.tv.R.id.nav_media_purchase,
                    bundleOf("media" to media)
                )
            }

            else -> {
                parentActivity()?.showNotification("Purchase method unavailable.")
            }
        }
    }

    override fun loadMore() {
        // Opens the movie list without arguments.
        findNavController().navigate(com.syveria.android.tv.R.id.nav_movie_list)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from a player or another detail screen starts the
        // "VOD Detail" view again.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("VOD Detail")
    }

    private fun setupRecyclerView(dpadRecyclerView: DpadRecyclerView) {
        if (!showHeader) {
            dpadRecyclerView.setParentAlignment(
                ParentAlignment(
                    edge = ParentAlignment.Edge.NONE
                )
            )
        }
        var spacing: Int = dpadRecyclerView.resources
            .getDimensionPixelOffset(
                R.dimen.grid_item_spacing
            )
        val spacingDecoration: DpadLinearSpacingDecoration = DpadLinearSpacingDecoration.create(
            spacing
        )
        // With a header, position 0 is excluded here, so the header gets no spacing from this
        // decoration.
        spacingDecoration.setSpacingLookup(object : DpadSpacingLookup {
            override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
                return if (showHeader) {
                    viewHolder.absoluteAdapterPosition > 0
                } else {
                    true
                }
            }
        })
        dpadRecyclerView.addItemDecoration(
            spacingDecoration
        )
        // Only position 0 gets this decoration, which uses zero edge spacing, so the header keeps
        // item spacing but no edge spacing.
        if (showHeader) {
            spacing = dpadRecyclerView.resources
                .getDimensionPixelOffset(
                    R.dimen.grid_item_spacing
                )
            // Header row: item spacing without edge spacing
            val headerSpacingDecoration: DpadLinearSpacingDecoration = DpadLinearSpacingDecoration.create(
                spacing,
                0
            )
            headerSpacingDecoration.setSpacingLookup(object : DpadSpacingLookup {
                override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
                    return viewHolder.absoluteAdapterPosition == 0
                }
            })
            dpadRecyclerView.addItemDecoration(
                headerSpacingDecoration
            )
        }
        // On first creation the value is still NO_POSITION and is skipped. After the view is
        // rebuilt, the row selected last time is selected again.
        if (selectedPosition != RecyclerView.NO_POSITION) {
            dpadRecyclerView.setSelectedPosition(selectedPosition)
        }
        dpadRecyclerView.addOnViewHolderSelectedListener(object :
            OnViewHolderSelectedListener {
            override fun onViewHolderSelected(
                parent: DpadRecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subPosition: Int
            ) {
                // Recording every selection is what lets setupRecyclerView restore it the next
                // time the view is created.
                selectedPosition = position
                Timber.v("loadMore ...")
                toggleBackdropImageView(positionStarted = position)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the old view hierarchy, and it pairs with the null-tolerant
        // _binding access in the detail observer.
        _binding = null
    }

    /**
     * Fades the backdrop to 0.5 alpha when the header row (position 0) is selected and to 0 for
     * any other row, over 500 ms. For example, moving from row 0 to row 2 fades from 0.5 to 0,
     * while moving on from row 2 to row 3 finds alpha already 0 and returns without starting a new
     * animation.
     */
    private fun toggleBackdropImageView(positionStarted: Int) {
        // The backdrop view is nullable in the binding, so when it is absent the selection changes
        // nothing.
        binding.backdropImageView?.also {
            if (it.isVisible) {
                if (positionStarted != 0) {
                    if (it.alpha == 0f) return
                    it.animate()
                        .setDuration(500)
                        .alpha(0f)
                        .start()
                } else {
                    if (it.alpha > 0f) return
                    it.animate()
                        .setDuration(500)
                        .alpha(0.5f)
                        .start()
                }
            }
        }
    }
}
