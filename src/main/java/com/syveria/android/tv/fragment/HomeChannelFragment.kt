/*
 * Turns the cached channels and categories into rows and drives one preview player from focus.
 * Focusing a channel stops the preview, fills the programme panel from the cached guide and asks
 * the view model for playback details. The answer returns through channelDataModel, whose observer
 * either plays the stream or shows the logo. initQuickPlayer runs before the observer is
 * registered, since a response can arrive as soon as the view starts. Lifecycle and eco-mode
 * callbacks then pause, stop, resume and destroy that same player.
 */
package com.syveria.android.tv.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.model.EpgChannel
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
import com.syveria.android.tv.adapter.holder.shared.ChannelListAdapter
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalAdapter
import com.syveria.android.tv.adapter.listeners.ChannelListListener
import com.syveria.android.tv.databinding.HomeChannelFragmentBinding
import com.syveria.android.tv.viewmodel.ChannelHomeViewModel
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.SharedListModel
import java.util.Date

/**
 * Live TV (destination home_channels): a row of channels for each visible category, with a
 * preview of the focused channel and its programme now and next. Pressing a channel opens it
 * full screen in that category.
 */
class HomeChannelFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every use is null-checked, so callbacks
     * that arrive after the view is gone do nothing.
     */
    private var binding: HomeChannelFragmentBinding? = null
    private val viewModel: ChannelHomeViewModel by viewModels()
    private val stateHolder = DpadStateHolder()

    override fun hasNavigationBar(): Boolean = true

    override fun fragmentFocusRedirect() {
        binding?.recyclerView?.requestFocus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HomeChannelFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initQuickPlayer()
        loadChannels()
        viewModel.channelDataModel.observe(viewLifecycleOwner) { response ->
            binding?.videoView?.stop(true)
            val channel = response?.data ?: return@observe
            // A null play URL also selects the block view, and a missing contentRating is checked
            // against the profile as 0.
            val url = channel.channelPlayUrl()
            // Restricted, adult and unsubscribed channels show their logo instead of a preview.
            if (url == null || response.errorCode != null || channel.adult == true
                || SharedManager.authProfileRestricted(channel.contentRating ?: 0)) {
                binding?.videoView?.showBlockView(BlockMessage(backgroundColor = Color.BLACK, backgroundImageUrl = channel.channelIcon()))
            } else {
                binding?.videoView?.hideBlockView()
                binding?.videoView?.play(SecureMediaItem(url = url, isLiveStream = true, properties = channel.channelDrmMetaMap()))
            }
        }
    }

    /**
     * Categories keep their SharedManager order, and channels are sorted by channelNo once;
     * filtering keeps that order within each row. A channel in several categories appears in each
     * of those rows, and empty categories are dropped. Example: channel 3 in categories 1 and 2,
     * channel 1 in category 2, and categories [1, 2, 5] give rows [3] and [1, 3], with no row for
     * 5.
     */
    private fun loadChannels() {
        val adapter = SharedHorizontalAdapter(
            stateHolder,
            HorizontalListConfig(
                animateFocusChanges = SharedManager.cache.animationEnable,
                parentLayoutId = R.layout.horizontal_adapter_channels,
                focusOutListener = this
            )
        )
        val channels = SharedManager.safeChannels().sortedBy { it.channelNo }
        adapter.replaceList(SharedManager.safeCategories().mapNotNull { category ->
            val rowChannels = channels.filter { it.categories.contains(category.id) }
            if (rowChannels.isEmpty()) return@mapNotNull null
            SharedListModel("channel", category.localizedName ?: "", adapter = ChannelListAdapter(object : ChannelListListener {
                override fun onChannelPressed(channel: EpgChannel) {
                    openChannelPlay(channel, Bundle().apply { putLong("category_id", category.id) })
                }

                override fun onChannelHighlighted(channel: EpgChannel?) {
                    onChannelFocused(channel)
                }
            }).apply { replaceList(rowChannels) })
        })
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.requestFocus()
    }

    /**
     * A null channel still notifies the activity and stops the preview, then returns, leaving the
     * panel with the previous channel's text. Otherwise the playback request goes out and the
     * panel is filled at once, while the preview waits for the observer in onViewCreated.
     */
    private fun onChannelFocused(channel: EpgChannel?) {
        parentActivity()?.onEpgChannelChanged(channel)
        binding?.videoView?.stop(true)
        channel ?: return
        viewModel.fetchChannelDetail(channel.id.toString())
        val now = Date()
        // A programme is current when it starts strictly before now and stops at or after now. At
        // 20:30 a 20:00–21:00 entry matches, but one starting exactly at 20:30 does not.
        val program = SharedManager.channelProgrammeGuide.firstOrNull { it.channelId == channel.id && it.startAt < now && it.stopAt >= now }
        // The next programme is the first entry for the channel, in guide order, that starts at or
        // after the current one's stop. With no current programme there is no next either.
        val next = program?.let { p -> SharedManager.channelProgrammeGuide.firstOrNull { it.channelId == channel.id && it.startAt >= p.stopAt } }
        binding?.programTitle?.text = program?.title ?: channel.localizedName
        binding?.programInfo?.text = program?.formattedProgrammeTime() ?: ""
        binding?.programNext?.text = next?.let { "${it.formattedProgrammeTime()} ${it.title}" } ?: ""
        binding?.programImageView?.loadNetworkImage(program?.icon ?: channel.channelIcon())
    }

    private fun initQuickPlayer() {
        // Only the exact value "UDPXY" picks that load control. A missing key or any other value
        // gives LOW_LATENCY.
        val latency = if (SharedManager.local.properties["PLAYER_LATENCY"] == "UDPXY") PlayerLatency.UDPXY else PlayerLatency.LOW_LATENCY
        binding?.videoView?.initVideoView(
            SharedManager.preparePlayerEngine(requireContext()), PlayerInitOption(
                contentType = PlayerContentType.CHANNEL,
                requestUserAgent = CasApplication.context.properties().playerConfiguration.userAgent,
                aspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
                preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
                exoLoadController = ExoHelper().loadControl(latency),
                playerEngineListener = object : PlayerEngineListener {
                    override fun onPlayerStateChanged(oldState: PlayerState, newState: PlayerState) {}

                    override fun onPlayerBlockViewUpdate(visible: Boolean) {
                        binding?.videoView?.tempBlockBlackView(visible)
                    }
                }
            )
        )
    }

    override fun onResume() {
        super.onResume()
        binding?.videoView?.resume()
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Live TV")
    }

    override fun onPause() {
        super.onPause()
        binding?.videoView?.pause()
    }

    /**
     * Eco mode stops the preview with false, unlike the true used on focus changes, and
     * ecoModeExit resumes with true.
     */
    override fun ecoModeEnter() {
        binding?.videoView?.stop(false)
    }

    override fun ecoModeExit() {
        binding?.videoView?.resume(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.videoView?.destroy()
        binding = null
    }
}
