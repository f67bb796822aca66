/*
 * Builds a TV home screen: a vertical D-pad list whose rows come from the home view model's typed
 * sections, with a preview video view and an ad banner above the list. onCreate makes the two view
 * models, then onViewCreated sets up the preview player, the list decorations and the observers,
 * in that order, so observers act on a player and list that already exist. Highlighting an item
 * either shows a still image in the video view's block overlay or, for channels, requests channel
 * details and plays the live stream once the matching answer arrives. Pressing items navigates to
 * detail, player, list or web destinations and records analytics events. The binding is kept
 * across view recreation, so setup code clears or replaces what the previous view left behind.
 */
package com.syveria.android.tv.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.rubensousa.dpadrecyclerview.ParentAlignment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.datamodel.ChannelViewModel
import com.syveria.android.sdk.datamodel.ChannelViewModelParams
import com.syveria.android.sdk.extentions.clearItemDecoration
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.listeners.CasOmsListener
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MediaProduction
import com.syveria.android.sdk.model.MediaVideo
import com.syveria.android.sdk.model.MenuContentMeta
import com.syveria.android.sdk.model.MenuContentModel
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.sdk.player.PlayerEngineListener
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoHelper
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.exo.PlayerLatency
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.headers.PagerHeaderAdapter
import com.syveria.android.tv.adapter.holder.shared.AppSimpleListAdapter
import com.syveria.android.tv.adapter.holder.shared.ChannelListAdapter
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalAdapter
import com.syveria.android.tv.adapter.holder.shared.SharedImageListAdapter
import com.syveria.android.tv.adapter.listeners.ChannelListListener
import com.syveria.android.tv.api.models.HeaderModel
import com.syveria.android.tv.catchup.HomeCatchupAdapter
import com.syveria.android.tv.databinding.HomeFragmentBinding
import com.syveria.android.tv.extension.launchApplication
import com.syveria.android.tv.extension.tvApplication
import com.syveria.android.tv.keycodeUpDPad
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.media.adapter.MediaBackdropListAdapter
import com.syveria.android.tv.viewmodel.HomeDataViewModel
import com.syveria.android.tv.viewmodel.HomeDataViewModelParams
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.SharedListModel
import com.syveria.resources.R as ResR
import timber.log.Timber

class HomeFragment : BaseFragment(), MediaDataItemListener, CasOmsListener {
    /**
     * Passed to the horizontal rows adapter built in initObservables; as a fragment field it lives
     * as long as the fragment, across view recreations.
     */
    private val stateHolder = DpadStateHolder()
    /**
     * Last list position selected, written by the selection listener and restored by
     * setupRecyclerView on the next view; NO_POSITION means there is nothing to restore.
     */
    private var selectedPosition: Int = RecyclerView.NO_POSITION
    /**
     * Never cleared in onDestroyView, so onCreateView reuses the same view tree; every access goes
     * through a null-safe call.
     */
    private var binding: HomeFragmentBinding? = null
    private var channelViewModel: ChannelViewModel? = null
    private var homeViewModel: HomeDataViewModel? = null
    /**
     * Text of the highlighted channel's id. A null channel stores the string "null", not null,
     * because toString on a null receiver gives that text; the channel observer drops answers
     * whose id text differs.
     */
    private var currentChannelId: String? = null
    // The list outlives the view, so each new view removes the last one's selection listener.
    private var rowSelectedListener: OnViewHolderSelectedListener? = null
    /**
     * Created anew for each view in onViewCreated, handed to the header pager, and emptied of
     * pending callbacks in onDestroyView.
     */
    private var handler: Handler? = null
    /**
     * Replaced by a fresh instance in onViewCreated; isolated view types give each child adapter
     * its own view type range, so their type numbers cannot clash.
     */
    private var concatAdapter = ConcatAdapter(
        ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(true)
            .build()
    )

    /**
     * True only when the OMS configuration has a VOD api url. It is re-read on every spacing
     * lookup, so it decides both the parent alignment and which decoration spaces the first row.
     */
    fun hasHeader(): Boolean {
        return SharedManager.safeOmsConfiguration()?.vodOms?.apiUrl != null
    }

    /**
     * The flag is removed first, so the focus request below always goes through here, while
     * fragmentFocusEnter still honours it.
     */
    override fun fragmentFocusRedirect() {
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        performFocusRequest()
    }

    /**
     * Focuses the list unless the arguments hold the NAVIGATION_HOT_RELOAD key; a fragment with no
     * arguments counts as having no key. Only the key's presence matters, not its value.
     */
    private fun performFocusRequest() {
        val args = arguments
        if (args == null || !args.containsKey("NAVIGATION_HOT_RELOAD")) {
            binding?.recyclerView?.requestFocus()
        }
    }

    override fun fragmentFocusEnter() {
        performFocusRequest()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both view models are scoped to the fragment, not its view, so their data outlives
        // onDestroyView while the observers in initObservables are registered again for each new
        // view.
        channelViewModel = ViewModelProvider(
            this,
            ChannelViewModel.Factory(
                ChannelViewModelParams(null)
            )
        )[ChannelViewModel::class.java]
        homeViewModel = ViewModelProvider(
            this,
            HomeDataViewModel.Factory(
                HomeDataViewModelParams(resources)
            )
        )[HomeDataViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only on the first call; later calls return the kept root with its old
        // decorations and listeners, which is why setupRecyclerView removes them first.
        if (binding == null) {
            binding = HomeFragmentBinding.inflate(inflater, container, false)
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new handler for each view, since onDestroyView removed every callback queued on the
        // previous one.
        handler = Handler(Looper.getMainLooper())
        // A fresh concat adapter for each view: the items observer appends adapters to it, so
        // reusing the old one would keep the previous view's rows ahead of the new ones.
        concatAdapter = ConcatAdapter(
            ConcatAdapter.Config.Builder()
                .setIsolateViewTypes(true)
                .build()
        )
        // Runs before initObservables, so the video view is initialised before any observer can
        // call play or showBlockView on it.
        initQuickPlayer()
        setupRecyclerView(binding?.recyclerView)
        initObservables()
        // Sees each key before the list handles it; returning false lets the list process the key
        // as usual. The tag is a two-step mark: with the selection at position 0, subposition 0,
        // one key only sets the tag, and the next up-key event moves focus to the banner and is
        // consumed.
        binding?.recyclerView?.setOnKeyInterceptListener(object :
            DpadRecyclerView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                binding?.apply {
                    // Only while the banner is shown; with the banner gone, the tag is neither set
                    // nor cleared here.
                    if (adBannerView.visibility == View.VISIBLE) {
                        // An up press on the marked first item hands focus to the ad banner
                        if (recyclerView.tag?.toString() == "FOCUS_OUT" && event.keycodeUpDPad()) {
                            recyclerView.tag = null
                            Timber.v("FOCUS OUT ...!")
                            adBannerView.bannerFocusRequest()
                            return true
                        }
                        // Any key seen away from the first item of the first row clears the mark,
                        // so the jump needs the selection to have been at 0,0 on the previous key.
                        if (recyclerView.getSelectedPosition() == 0 && recyclerView.getSelectedSubPosition() == 0) {
                            recyclerView.tag = "FOCUS_OUT"
                        } else {
                            recyclerView.tag = null
                        }
                    }
                }
                return false
            }

        })

    }

    private fun initObservables() {
        // Keeps only ads whose placements include the value 1 and whose mime type starts with
        // "image"; ads with null placements or mime type are dropped. A null list behaves like an
        // empty one and hides the banner.
        homeViewModel?.banners?.observe(viewLifecycleOwner) { list ->
            val bannerList = list.orEmpty().filter { ad ->
                ad.placements?.contains(1) == true && ad.media.mimeType?.startsWith(
                    "image"
                ) == true
            }
            if (bannerList.isEmpty()) {
                binding?.adBannerView?.visibility = View.GONE
            } else {
                // The callback is set on every non-empty emission before the banner is filled and
                // shown.
                binding?.adBannerView?.focusOutListener = SharedCallback {
                    onFocusOutListener()
                }
                binding?.adBannerView?.setBanner(true, bannerList, 0)
                binding?.adBannerView?.visibility = View.VISIBLE
            }
        }

        // One rows adapter per view, made outside the observer; each items emission replaces its
        // rows.
        val concreteAdapter = SharedHorizontalAdapter(
            stateHolder,
            HorizontalListConfig(
                isScrollSpeedLimited = false,
                reverseLayout = false,
                animateFocusChanges = SharedManager.cache.animationEnable,
                focusOutListener = this
            )
        )
        // A null emission changes nothing. The header pager becomes its own adapter placed before
        // the rows adapter, and the other sections become rows in a fixed order: applications,
        // channels, media studios, local channels, media collections, recordings, whatever their
        // order in the incoming list.
        homeViewModel?.items?.observe(viewLifecycleOwner) { items ->
            items ?: return@observe
            // The mere presence of the homeMediaHeaderDisabled key turns the header off, whatever
            // its value; only the first media-header section is used.
            if (!SharedManager.local.properties.containsKey("homeMediaHeaderDisabled")) {
                val mediaHeaderModel =
                    items.find { list -> list.type == "media-header" }
                if (mediaHeaderModel != null) {
                    val headerAdapter =
                        PagerHeaderAdapter(handler = handler, focusOutListener = this)
                    // Primary action plays the header item; the secondary one opens its detail
                    // screen with both the id text and the whole media object.
                    headerAdapter.primaryCallback = SharedCallback {
                        it?.let { media -> onMediaPlay(media) }
                    }
                    headerAdapter.secondaryCallback = SharedCallback {
                        it ?: return@SharedCallback
                        findNavController().navigate(
                            R.id.nav_movie_detail,
                            bundleOf(
                                "media_id" to it.id.toString(),
                                "media" to it
                            )
                        )
                    }
                    // Stops the preview, then puts the item's image both behind the video view's
                    // block overlay and into the backdrop image view.
                    headerAdapter.focusItem = SharedCallback {
                        binding?.videoView?.stop(true)
                        setHighlight(it?.imageUrl?.videoStorageUrl())
                        binding?.imageBackdrop?.backdropImageView(it?.imageUrl)
                    }
                    // The list is set only when every entry is a HeaderModel, so the unchecked
                    // cast cannot fail on an element; otherwise the pager is added with no items.
                    // An empty data list passes this check.
                    if (mediaHeaderModel.data.all { it is HeaderModel }) {
                        @Suppress("UNCHECKED_CAST")
                        headerAdapter.setHeaderMovie((mediaHeaderModel.data as List<HeaderModel>).toMutableList())
                    }
                    concatAdapter.addAdapter(headerAdapter)
                }
            }

            val sharedList: MutableList<SharedListModel> = mutableListOf()

            // Only the first applications section is used, and it always becomes the first row.
            val applications =
                items.find { list -> list.type == "applications" }
            if (applications != null) {
                // Nothing happens without a meta or link. The follow-up runs only when
                // launchApplication returns true; a non-empty download url then takes precedence
                // over the fallback url. Items built below always carry a meta with non-null
                // strings, so a missing link arrives as an empty string rather than returning
                // here.
                val appListAdapter = AppSimpleListAdapter { item ->
                    val meta = item.meta ?: return@AppSimpleListAdapter
                    val androidAppLink =
                        meta.androidAppLink ?: return@AppSimpleListAdapter
                    if (context?.launchApplication(androidAppLink) == true) {
                        if (item.meta?.appDownloadUrl.isNullOrEmpty()) {
                            if (!item.fallbackUrl.isNullOrEmpty()) {
                                Timber.v("fallback: ${item.fallbackUrl}")
                                context?.tvApplication()?.loadDeeplinkUrl(item.fallbackUrl)
                            }
                        } else {
                            context?.tvApplication()?.loadDeeplinkUrl(item.meta?.appDownloadUrl)
                        }
                    }
                }
                // Each entry is copied into a new MenuContentModel; an entry that is not one
                // becomes a placeholder with id -1, empty name and type, and empty link and
                // download url.
                appListAdapter.replaceList(
                    applications.data.map { entry ->
                        val item = entry as? MenuContentModel
                        MenuContentModel(
                            id = item?.id ?: -1,
                            name = item?.name ?: "",
                            icon = item?.icon,
                            fallbackUrl = item?.fallbackUrl,
                            type = item?.type ?: "",
                            url = item?.url,
                            meta = MenuContentMeta(
                                androidAppLink = item?.meta?.androidAppLink ?: "",
                                appDownloadUrl = item?.meta?.appDownloadUrl ?: ""
                            )
                        )
                    }
                )
                // Focusing an app shows its icon as the preview still.
                appListAdapter.setItemFocusListener { item ->
                    setHighlight(item.icon?.omsStorageUrl())
                }
                sharedList.add(
                    SharedListModel(
                        "application",
                        applications.title,
                        adapter = appListAdapter
                    )
                )
            }

            val channelList =
                items.filter { list -> list.type == "channels" }
            if (channelList.isNotEmpty()) {
                // Every channels section becomes its own row, with its own adapter and listener.
                channelList.mapTo(sharedList) { item ->
                    val channelListAdapter = ChannelListAdapter(object : ChannelListListener {
                        override fun onChannelPressed(channel: EpgChannel) {
                            Countly.sharedInstance()?.events()
                                ?.recordEvent(
                                    "Channel Pressed",
                                    mapOf(
                                        "name" to (channel.channelName ?: ""),
                                        "location" to "Home"
                                    )
                                )
                            val arguments = bundleOf()
                            // A row whose title equals the localized favourites string opens the
                            // player in favourites mode; any other row passes the pressed
                            // channel's first category id instead.
                            if (item.title == getString(ResR.string.home_favorites_channels)) {
                                arguments.putBoolean("isFavorites", true)
                            } else {
                                arguments.putLong("category_id", channel.firstCategory())
                            }
                            openChannelPlay(channel, arguments)
                        }

                        // Stops the preview, shows the icon, and for a non-null channel hides the
                        // block overlay again before requesting details; the channel observer
                        // starts live playback only if this channel is still highlighted when the
                        // answer comes. A null channel stores "null" and requests nothing.
                        override fun onChannelHighlighted(channel: EpgChannel?) {
                            currentChannelId = channel?.id.toString()
                            setHighlight(channel?.channelIcon()?.omsStorageUrl())
                            parentActivity()?.onEpgChannelChanged(channel)
                            binding?.videoView?.stop(true)
                            if (channel != null) {
                                binding?.videoView?.hideBlockView()
                                channelViewModel?.fetchChannelDetail(channel.id.toString())
                            }
                        }

                        override fun onLoadMore() {
                            Timber.v("Load more channels")
                        }
                    })
                    @Suppress("UNCHECKED_CAST")
                    channelListAdapter.replaceList(item.data as? List<EpgChannel> ?: emptyList())
                    SharedListModel("channel", item.title, adapter = channelListAdapter)
                }
            }

            // Each studio section becomes a row of production images; pressing one opens the movie
            // list with the production name as both title and category name.
            val mediaStudio = items.filter { list -> list.type == "media-studio" }
            if (mediaStudio.isNotEmpty()) {
                mediaStudio.mapTo(sharedList) { item ->
                    @Suppress("UNCHECKED_CAST")
                    SharedListModel(
                        "media-studio",
                        item.title,
                        adapter = SharedImageListAdapter(
                            list = item.data as? List<MediaProduction> ?: emptyList()
                        ) { data ->
                            findNavController().navigate(
                                R.id.nav_movie_list,
                                bundleOf("title" to data.name, "category_name" to data.name)
                            )
                        }
                    )
                }
            }

            // Local channels never start a preview: pressing opens the web player with the
            // channel's play url, and highlighting clears the parent's current channel and stops
            // playback.
            val localTv =
                items.filter { list -> list.type == "local-channels" }
            if (localTv.isNotEmpty()) {
                localTv.mapTo(sharedList) { item ->
                    val listAdapter = ChannelListAdapter(object : ChannelListListener {

                        override fun onChannelPressed(channel: EpgChannel) {
                            findNavController().navigate(
                                R.id.nav_web_player,
                                bundleOf(
                                    "title" to channel.localizedName,
                                    "url" to channel.channelPlayUrl()
                                )
                            )
                        }

                        override fun onChannelHighlighted(channel: EpgChannel?) {
                            parentActivity()?.onEpgChannelChanged(null)
                            binding?.videoView?.stop(true)
                        }

                        override fun onLoadMore() {
                            Timber.v("Load more channels")
                        }

                    })
                    @Suppress("UNCHECKED_CAST")
                    listAdapter.replaceList(item.data as? List<EpgChannel> ?: emptyList())
                    SharedListModel("local-channels", item.title, adapter = listAdapter)
                }
            }

            val movieList =
                items.filter { list -> list.type == "media-collection" && list.data.isNotEmpty() }
            if (movieList.isNotEmpty()) {
                movieList.mapTo(sharedList) { item ->
                    val adapter = MediaBackdropListAdapter { media ->
                        onMovieClick(media)
                    }
                    @Suppress("UNCHECKED_CAST")
                    adapter.replaceList(item.data as? List<MediaDataModel> ?: emptyList())
                    adapter.setItemFocusListener {
                        it?.let { media ->
                            onMediaHighlighted(media)
                        }
                    }
                    // The load-more action exists only for collections with a filter, which it
                    // passes on to the movie list.
                    if (item.filterBy != null) {
                        adapter.loadMoreItemListener = View.OnClickListener {
                            findNavController().navigate(
                                R.id.nav_movie_list,
                                bundleOf(
                                    "title" to item.title,
                                    "filter_by" to item.filterBy
                                )
                            )
                        }
                    }
                    SharedListModel("movie", item.title, adapter = adapter)
                }
            }

            // Each recordings section becomes a row; pressing an item opens the recording player
            // with the whole recording.
            val tvCatchup = items.filter { list -> list.type == "recordings" }
            if (tvCatchup.isNotEmpty()) {
                tvCatchup.mapTo(sharedList) { item ->
                    val listAdapter = HomeCatchupAdapter { cItem ->
                        findNavController().navigate(
                            R.id.nav_recording_player,
                            bundleOf("recording" to cItem)
                        )
                    }
                    @Suppress("UNCHECKED_CAST")
                    listAdapter.replaceList(item.data as? List<EpgProgrammeRecording> ?: emptyList())
                    SharedListModel("recordings", item.title, adapter = listAdapter)
                }
            }

            // Rows are replaced before the adapter is attached, and focus is requested only
            // afterwards, so there is a row to focus.
            concreteAdapter.replaceList(sharedList)
            concatAdapter.addAdapter(concreteAdapter)
            binding?.recyclerView?.apply {
                adapter = concatAdapter
            }
            performFocusRequest()
        }
        // Initially currentChannelId is null, so only a response without a data id passes, and it
        // just stops the video.
        channelViewModel?.channel?.observe(
            viewLifecycleOwner
        ) { response ->
            // A late answer for a channel that is no longer highlighted changes nothing.
            if (response?.data?.id?.toString() != currentChannelId) return@observe
            binding?.videoView?.stop(true)
            response?.data?.let { m ->
                val restricted =
                    SharedManager.authProfileRestricted(m.contentRating ?: 0)
                val channelPlayUrl = m.channelPlayUrl()
                if (channelPlayUrl == null || restricted || SharedManager.udpEncryption() || SharedManager.udpxyEncryption()) {
                    setHighlight(m.channelIcon()?.videoStorageUrl())
                } else {
                    // The block overlay is hidden and the loading state shown before play; the DRM
                    // properties come from the channel and the licence token from the response.
                    binding?.videoView?.hideBlockView()
                    binding?.videoView?.loading(true)
                    binding?.videoView?.play(
                        SecureMediaItem(
                            url = channelPlayUrl,
                            isLiveStream = true,
                            properties = m.channelDrmMetaMap(),
                            drmToken = response.drmLicenseToken
                        )
                    )
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Listener registration spans resume to pause only, and the preview pauses with it.
        context?.tvApplication()?.removeCasOmsListener(this)
        binding?.videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        context?.tvApplication()?.addCasOmsListener(this)
        binding?.videoView?.resume()
        // Each resume also starts a "Home" view in the analytics views API.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Home")
    }

    override fun ecoModeEnter() {
        // Eco mode stops the preview with false, unlike highlight changes, which pass true;
        // leaving it resumes with true.
        binding?.videoView?.stop(false)
    }

    override fun ecoModeExit() {
        binding?.videoView?.resume(true)
    }

    override fun onDestroyView() {
        // Drops the header pager's pending handler work, detaches the concat adapter from the kept
        // list, and destroys the player, so onViewCreated must set up a new player for the next
        // view.
        super.onDestroyView()
        handler?.removeCallbacksAndMessages(null)
        binding?.recyclerView?.adapter = null
        binding?.videoView?.destroy()
    }

    /**
     * Collection items never play a preview; their backdrop is shown as a still.
     */
    override fun onMediaHighlighted(media: MediaDataModel) {
        binding?.videoView?.stop(true)
        setHighlight(media.backdropPath?.videoStorageUrl())
    }

    /**
     * Shows a black, centred block overlay over the video view with the given image as its
     * background.
     */
    private fun setHighlight(highlight: String?) {
        binding?.videoView?.showBlockView(
            data = BlockMessage(
                gravity = Gravity.CENTER,
                backgroundColor = Color.BLACK,
                backgroundImageUrl = highlight
            )
        )
    }

    /**
     * Media that has a video opens the player directly by video id; otherwise the detail screen
     * gets the id text and the whole media object.
     */
    override fun onMovieClick(media: MediaDataModel) {
        Countly.sharedInstance()?.events()
            ?.recordEvent(
                "VOD Detail Pressed",
                mapOf(
                    "name" to (media.title ?: ""),
                    "location" to "Home"
                )
            )
        if (media.video != null) {
            findNavController().navigate(
                R.id.nav_movie_player,
                bundleOf("video_id" to media.video?.id.toString())
            )
        } else {
            findNavController().navigate(
                R.id.nav_movie_detail,
                bundleOf(
                    "media_id" to media.id.toString(),
                    "media" to media
                )
            )
        }
    }

    override fun onMediaPlay(media: MediaDataModel) {
        // Runs the interface's default first, then records the event and opens the player by media
        // id, where onMoviePlay passes a video id.
        super<MediaDataItemListener>.onMediaPlay(media)
        Countly.sharedInstance()?.events()
            ?.recordEvent(
                "VOD Play",
                mapOf(
                    "name" to (media.title ?: ""),
                    "location" to "Home"
                )
            )
        findNavController().navigate(
            R.id.nav_movie_player,
            bundleOf("media_id" to media.id.toString())
        )
    }

    override fun onMoviePlay(video: MediaVideo) {
        super<MediaDataItemListener>.onMoviePlay(video)
        Countly.sharedInstance()?.events()
            ?.recordEvent(
                "VOD Play",
                mapOf(
                    "name" to (video.title ?: ""),
                    "location" to "Home"
                )
            )
        findNavController().navigate(
            R.id.nav_movie_player,
            bundleOf("video_id" to video.id.toString())
        )
    }

    private fun initQuickPlayer() {
        // A new engine is prepared on each call, so each view gets its own; latency is UDPXY only
        // when the PLAYER_LATENCY property is exactly the text "UDPXY", otherwise low latency.
        val playerEngine = SharedManager.preparePlayerEngine(requireContext())
        binding?.videoView?.initVideoView(
            engine = playerEngine,
            options = PlayerInitOption(
                activity = activity,
                contentType = PlayerContentType.CHANNEL,
                aspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
                preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
                preferSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
                requestUserAgent = CasApplication.context.properties().playerConfiguration.userAgent,
                exoLoadController = ExoHelper().loadControl(
                    latency = if (SharedManager.local.properties["PLAYER_LATENCY"] == "UDPXY") {
                        PlayerLatency.UDPXY
                    } else {
                        PlayerLatency.LOW_LATENCY
                    }
                ),
                playerEngineListener = object : PlayerEngineListener {
                    // The engine asks for the overlay; showing it gives a plain black block with
                    // no image.
                    override fun onPlayerBlockViewUpdate(visible: Boolean) {
                        if (visible) {
                            binding?.videoView?.showBlockView(
                                data = BlockMessage(backgroundColor = Color.BLACK)
                            )
                        } else {
                            binding?.videoView?.hideBlockView()
                        }
                    }

                    override fun onPlayerStateChanged(oldState: PlayerState, newState: PlayerState) {
                        // On READY the video surface is shown; the block overlay is hidden only
                        // when one of the two channel configuration flags is set.
                        if (newState == PlayerState.READY) {
                            binding?.videoView?.videoView(true)
                            if (SharedManager.local.channelConfiguration.playbackFailureMessage
                                || SharedManager.local.channelConfiguration.usePlaybackErrorDrawable
                            ) {
                                binding?.videoView?.hideBlockView()
                            }
                        }
                    }

                    override fun logDecoders(mimeType: String, codec: String) {}
                }
            )
        )
        // Leaves the view out of its loading state until a channel answer calls loading(true).
        binding?.videoView?.loading(false)
    }

    /**
     * Positions are absolute in the concat adapter, so the header pager is position 0. With a
     * header, position 0 is spaced only by the second decoration and positions 1 and up only by
     * the first; without one, the first decoration spaces every row, no second one is added, and
     * parent alignment uses edge NONE.
     */
    private fun setupRecyclerView(recyclerView: DpadRecyclerView?) {
        recyclerView?.apply {
            // The binding outlives the view, so the last view's decorations are still here.
            clearItemDecoration()
            setItemPrefetchEnabled(true)

            if (!hasHeader()) {
                setParentAlignment(
                    alignment = ParentAlignment(ParentAlignment.Edge.NONE)
                )
            }
            addItemDecoration(
                DpadLinearSpacingDecoration.create(
                    resources.getDimensionPixelOffset(ResR.dimen.grid_item_spacing),
                ).apply {
                    setSpacingLookup(object : DpadSpacingLookup {
                        override fun shouldApplySpacing(
                            viewHolder: RecyclerView.ViewHolder,
                            itemCount: Int
                        ): Boolean {
                            // The header row gets its own decoration below
                            return if (hasHeader()) {
                                viewHolder.absoluteAdapterPosition > 0
                            } else {
                                true
                            }
                        }
                    })
                }
            )
            if (hasHeader()) {
                addItemDecoration(
                    DpadLinearSpacingDecoration.create(
                        resources.getDimensionPixelOffset(ResR.dimen.grid_item_spacing),
                        0
                    ).apply {
                        setSpacingLookup(object : DpadSpacingLookup {
                            override fun shouldApplySpacing(
                                viewHolder: RecyclerView.ViewHolder,
                                itemCount: Int
                            ): Boolean {
                                return viewHolder.absoluteAdapterPosition == 0
                            }
                        })
                    }
                )
            }
            // Restores the previous view's selection on a reused list; the first view has nothing
            // to restore.
            if (selectedPosition != RecyclerView.NO_POSITION) {
                setSelectedPosition(selectedPosition)
            }
            rowSelectedListener?.let { removeOnViewHolderSelectedListener(it) }
            addOnViewHolderSelectedListener(object : OnViewHolderSelectedListener {
                override fun onViewHolderSelected(
                    parent: DpadRecyclerView,
                    child: RecyclerView.ViewHolder?,
                    position: Int,
                    subPosition: Int
                ) {
                    // Records the position for the next view and passes whether the selection has
                    // left row 0 to the backdrop toggle.
                    selectedPosition = position
                    binding?.imageBackdrop?.toggleBackdropImageView(position != 0)
                }
            }.also { rowSelectedListener = it })
        }
    }

    override fun hasNavigationBar(): Boolean {
        return true
    }
}
