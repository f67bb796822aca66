/*
 * Builds a TV home screen that shows the channels of one category and its child categories as
 * horizontal rows, and previews the focused channel in an embedded player. loadChannels reads
 * cached channels and categories from SharedManager and wraps each non-empty group in its own
 * ChannelListAdapter. When a channel gains focus, onChannelModelFocused stops playback, shows
 * guide info and asks ChannelHomeViewModel for the channel detail. The channelDataModel observer
 * then either blocks the view or plays the stream. A CAS/OMS subscription refresh re-checks the
 * last focused channel through the same view model, and the listener is registered only between
 * onResume and onPause.
 */
package com.syveria.android.tv.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.rubensousa.dpadrecyclerview.ParentAlignment
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.datamodel.ChannelViewModel
import com.syveria.android.sdk.datamodel.ChannelViewModelParams
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.extentions.loadResource
import com.syveria.android.sdk.listeners.CasOmsListener
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.player.PlayerEngineListener
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoHelper
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.exo.PlayerLatency
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.player.model.BlockState
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.holder.shared.ChannelListAdapter
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalAdapter
import com.syveria.android.tv.databinding.HomeChannelCategoryFragmentBinding
import com.syveria.android.tv.extension.tvApplication
import com.syveria.android.tv.listeners.ChannelListListener
import com.syveria.android.tv.viewmodel.ChannelHomeViewModel
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ListModel
import com.syveria.android.tv.widget.common.SharedListModel
import java.util.Date
import timber.log.Timber

class HomeChannelCategoryFragment : BaseFragment(), ChannelListListener, CasOmsListener {

    /**
     * Id of the last focused channel as a string. It becomes null when focus reports a null
     * channel, and onCasOmsSubscriptionRefresh then does nothing.
     */
    private var currentChannelId: String? = null
    private var selectedPosition = -1
    /**
     * Passed to the SharedHorizontalAdapter built in loadChannels.
     */
    private val stateHolder = DpadStateHolder()
    private val viewModel: ChannelHomeViewModel by viewModels()
    /**
     * Set in onCreateView. Every access uses safe calls, so a call made while it is null does
     * nothing.
     */
    private var binding: HomeChannelCategoryFragmentBinding? = null

    // Player View Model for Channels
    private var channelViewModel: ChannelViewModel? = null

    /**
     * The hot-reload flag is removed first; otherwise performFocusRequest would return without
     * requesting focus.
     */
    override fun fragmentFocusRedirect() {
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        performFocusRequest()
    }

    /**
     * While the NAVIGATION_HOT_RELOAD argument is present, focus is not taken. This blocks both
     * the request from loadChannels and any other caller until fragmentFocusRedirect clears it.
     */
    private fun performFocusRequest() {
        if (arguments?.containsKey("NAVIGATION_HOT_RELOAD") == true) {
            return
        }
        binding?.recyclerView?.requestFocus()
    }

    override fun hasNavigationBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The channel_id argument may be null and is passed into the params unchanged.
        val factory = ChannelViewModel.Factory(ChannelViewModelParams(
            arguments?.getString("channel_id")
        ))
        // Scoped to this fragment, so ViewModelProvider returns the existing instance on later
        // lookups and the factory is only used when none exists yet.
        channelViewModel = ViewModelProvider(this, factory)[ChannelViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HomeChannelCategoryFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The player is configured first, so the video view is set up before channel rows exist to
        // take focus and trigger playback.
        initQuickPlayer()
        loadChannels()
        initObservables()
    }

    private fun loadChannels() {
        setupRecyclerView(binding?.recyclerView)
        val adapter = SharedHorizontalAdapter(
            stateHolder,
            HorizontalListConfig(
                isScrollSpeedLimited = false,
                reverseLayout = false,
                animateFocusChanges = SharedManager.cache.animationEnable,
                parentLayoutId = R.layout.horizontal_adapter_channels,
                focusOutListener = this
            )
        )

        val lists = mutableListOf<ListModel>()

        // find channel category / parent category
        val parentCategory = arguments?.getString("channel_category_id")?.toLongOrNull()
        // If channel_category_id is missing or not a number, no rows are built and the recycler
        // view never gets an adapter.
        if (parentCategory != null) {
            // An unknown category id leaves this null, and the parent row then gets an empty
            // title.
            val currentCategoryData = SharedManager.channelCategories.find { it.id == parentCategory }
            // Channels in the parent category are ordered by channel number, for example 12, 3, 7
            // becomes 3, 7, 12.
            val currentChannels = SharedManager.safeChannels()
                .filter { it.categories.contains(parentCategory) }.sortedBy { it.channelNo }
            // A category with no channels adds no row, so the number of rows can be lower than the
            // number of categories.
            if (currentChannels.isNotEmpty()) {
                lists.add(
                    ListModel(
                        "channels",
                        currentCategoryData?.localizedName ?: "",
                        data = currentChannels.toMutableList()
                    )
                )
            }
            // for parent category process all child categories and figure out channels for this child
            SharedManager.channelCategories.filter { it.parentId == parentCategory }.forEach { category ->
                val channels = SharedManager.safeChannels()
                    .filter { it.categories.contains(category.id) }.sortedBy { it.channelNo }
                // Only direct children of the parent are scanned, in channelCategories order after
                // the parent row. A channel listed in both the parent and a child appears in both
                // rows.
                if (channels.isNotEmpty()) {
                    lists.add(
                        ListModel(
                            "channels",
                            category.localizedName ?: "",
                            data = channels.toMutableList()
                        )
                    )
                }
            }

            // update horizontal adapter with the results
            adapter.replaceList(
                lists.map {
                    // Each row gets its own ChannelListAdapter, and all of them report back to
                    // this fragment.
                    SharedListModel(
                        "channel", it.title, adapter =
                            ChannelListAdapter(object : com.syveria.android.tv.adapter.listeners.ChannelListListener {
                                override fun onChannelPressed(channel: EpgChannel) {
                                    openChannelPlay(channel)
                                }

                                override fun onChannelHighlighted(channel: EpgChannel?) {
                                    // Highlighting a channel in any row drives the preview through
                                    // onChannelModelFocused.
                                    onChannelModelFocused(channel)
                                }

                                override fun onLoadMore() {
                                    Timber.v("Load more channels")
                                }
                            }).apply {
                            // The safe cast only checks that data is a List; element types are not
                            // checked at runtime. Non-list data gives an empty row.
                            replaceList((it.data as? List<EpgChannel>) ?: listOf())
                        }
                    )
                })
            binding?.recyclerView?.adapter = adapter
            // Focus is requested only after the adapter is attached, and it is still skipped while
            // the hot-reload flag is set.
            performFocusRequest()
        }
    }

    /**
     * Banners are kept only if their placements include 1 and their media MIME type starts with
     * "image". The banner view is hidden when none remain.
     */
    private fun initObservables() {
        // banners
        viewModel.banners.observe(viewLifecycleOwner) { next ->
            val filtered = next.filter { ad ->
                ad.placements?.contains(1) == true
                        && ad.media.mimeType?.startsWith("image") == true
            }
            if (filtered.isEmpty()) {
                binding?.adBannerView?.visibility = View.GONE
            } else {
                binding?.adBannerView?.visibility = View.VISIBLE
                binding?.adBannerView?.setBanner(true, filtered, 0)
            }
        }

        // Every detail response stops playback first. A response with null data therefore leaves
        // the player stopped with nothing shown.
        viewModel.channelDataModel.observe(viewLifecycleOwner) { response ->
            // stop playback
            binding?.videoView?.stop(true)
            // model in the response
            response?.data?.let { channel ->
                val rating: Int = channel.contentRating ?: 0
                // A null content rating counts as 0. A restricted profile sees a block view with
                // the channel icon, and playback never starts.
                if (SharedManager.authProfileRestricted(rating)) {
                    binding?.videoView?.showBlockView(
                        BlockMessage(
                            BlockState.DEFAULT, 17, Color.BLACK, null, channel.channelIcon()
                        )
                    )
                    return@observe
                }

                // A channel without a play URL gets the same block view instead of playback.
                val url = channel.channelPlayUrl()
                if (url != null) {
                    // reset blocking view
                    binding?.videoView?.hideBlockView()
                    binding?.videoView?.loading(true)
                    // The extra map passes DRM content id, license URL, the "IPTV" scope and the
                    // account username. Any of these except the scope can be null.
                    binding?.videoView?.play(
                        SecureMediaItem(
                            null, null, null, url, null, 0L, true, null, null, false,
                            mapOf(
                                "drm_content_id" to channel.meta?.drmContentId,
                                "drm_license_url" to channel.meta?.drmLicenseUrl,
                                "scope" to "IPTV",
                                "subscriber_id" to SharedManager.authAccount()?.username
                            )
                        )
                    )
                } else {
                    binding?.videoView?.showBlockView(
                        BlockMessage(
                            BlockState.DEFAULT, 17, Color.BLACK, null, channel.channelIcon()
                        )
                    )
                }
            }
        }
    }

    /**
     * Only re-validates when a channel has been focused since the view was created.
     */
    override fun onCasOmsSubscriptionRefresh() {
        currentChannelId?.let {
            viewModel.validateSubscription(it)
        }
    }

    /**
     * Paired with onResume: the listener is removed and playback paused, so subscription refreshes
     * are ignored while the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        context?.tvApplication()?.apply {
            removeCasOmsListener(this@HomeChannelCategoryFragment)
        }
        binding?.videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        context?.tvApplication()?.apply {
            addCasOmsListener(this@HomeChannelCategoryFragment)
        }
        binding?.videoView?.resume()
        // Records an analytics view named "TV" on each resume.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("TV")
    }

    override fun ecoModeEnter() {
        // Eco mode stops with false, while channel switches stop with true. Exit resumes with
        // true.
        binding?.videoView?.stop(false)
    }

    override fun ecoModeExit() {
        binding?.videoView?.resume(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released together with the view. A new view gets a new player through
        // initQuickPlayer.
        binding?.videoView?.destroy()
    }

    override fun onChannelClick(channel: EpgChannel) {
        openChannelPlay(channel)
    }

    private fun initQuickPlayer() {
        val engine = SharedManager.preparePlayerEngine(requireContext())
        // Only the exact property value "UDPXY" selects the UDPXY load control. A missing or other
        // value falls back to LOW_LATENCY.
        val playerLatency = if (SharedManager.local.properties["PLAYER_LATENCY"] == "UDPXY") {
            PlayerLatency.UDPXY
        } else {
            PlayerLatency.LOW_LATENCY
        }
        binding?.videoView?.initVideoView(
            engine, PlayerInitOption(
                contentType = PlayerContentType.CHANNEL,
                requestUserAgent = CasApplication.context.properties().playerConfiguration.userAgent,
                aspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
                preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
                preferSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
                playerWaterMark = SharedManager.safeOmsConfiguration()?.watermarks?.toWaterMark(),
                exoLoadController = ExoHelper().loadControl(playerLatency),
                playerEngineListener = object : PlayerEngineListener {
                    override fun onPlayerStateChanged(oldState: PlayerState, newState: PlayerState) {

                    }

                    // Hiding removes the temporary black overlay. Showing adds it unless the real
                    // block view is already visible.
                    override fun onPlayerBlockViewUpdate(shown: Boolean) {
                        if (!shown) {
                            binding?.videoView?.tempBlockBlackView(false)
                        } else {
                            binding?.videoView?.blockView()?.apply {
                                // Because apply is inline, this return exits
                                // onPlayerBlockViewUpdate, so tempBlockBlackView(true) is skipped.
                                if (isShowing) return
                            }
                            binding?.videoView?.tempBlockBlackView(true)
                        }
                    }
                }
            )
        )
    }

    private fun setupRecyclerView(recyclerView: DpadRecyclerView?) {
        recyclerView?.apply {
            this.setItemPrefetchEnabled(true)
            // Prefetches five items when a nested list first appears. Edge.NONE turns off
            // edge-based alignment for the rows.
            this.setInitialPrefetchItemCount(5)
            this.setParentAlignment(ParentAlignment(ParentAlignment.Edge.NONE))
            this.addOnViewHolderSelectedListener(object : OnViewHolderSelectedListener {
                override fun onViewHolderSelected(
                    parent: DpadRecyclerView,
                    child: RecyclerView.ViewHolder?,
                    position: Int,
                    subposition: Int
                ) {
                    Timber.v("loadMore ... position $position and $subposition")
                }
            })
        }
    }

    /**
     * The id is stored and the parent activity notified even when the channel is null.
     */
    override fun onChannelModelFocused(channel: EpgChannel?) {
        currentChannelId = channel?.id?.toString()

        // notify parent
        parentActivity()?.onEpgChannelChanged(channel)

        // stop channel
        binding?.videoView?.stop(true)

        // call API
        channel?.let { model ->
            binding?.videoView?.hideBlockView()
            // Playback for this channel is started by the channelDataModel observer, not here.
            viewModel.fetchChannelDetail(model.id.toString())
            // When program info is off, the program panel's visibility is left untouched.
            if (hasProgramInfoEnabled()) {
                // process program guide data
                val program =
                    SharedManager.channelProgrammeGuide.firstOrNull {
                        // Picks the first guide entry whose start time is before now and whose
                        // stop time is at or after now. For example, a 20:00–21:00 programme
                        // matches at 20:30 but not at 20:00 exactly.
                        it.channelId == model.id && it.startAt < Date() && it.stopAt >= Date()
                    }
                if (program == null) {
                    binding?.channelProgramInfo?.visibility = View.INVISIBLE
                } else {
                    binding?.channelProgramInfo?.visibility = View.VISIBLE
                    binding?.programTitle?.text = program.title
                    binding?.programInfo?.text =
                        if (program.content == null) program.formattedProgrammeTime() else "${program.formattedProgrammeTime()}\n${program.content}"
                    binding?.programImageView?.loadNetworkImage(program.icon)
                    // search for the next program
                    val nextProgram =
                        SharedManager.channelProgrammeGuide.firstOrNull {
                            // The next programme is the first entry that starts at or before the
                            // current stop and ends after it. For a current programme ending at
                            // 21:00, an entry from 21:00 to 22:00 matches.
                            it.channelId == model.id && it.startAt <= program.stopAt && it.stopAt > program.stopAt
                        }
                    if (nextProgram == null) {
                        binding?.nextProgramImageView?.loadResource(com.syveria.resources.R.drawable.ic_channel_placeholder_sm)
                    } else {
                        Timber.v("ID: ${program.id} Next ID ${nextProgram.id}")
                        binding?.nextProgramImageView?.loadNetworkImage(nextProgram.icon)
                    }
                }
            }
        }
    }

    private fun hasProgramInfoEnabled(): Boolean {
        // The key's presence alone enables program info; its value is ignored.
        return SharedManager.local.properties.containsKey("home_channel_program_info")
    }
}
