/*
 * Provides a test screen that plays an entered stream URL with a selectable player engine and
 * remembers the URLs that have been tried. The form and the video view swap visibility: loadStream
 * hides the form and starts playback, and releaseVideoView tears the player down and shows the
 * form again. The back handler therefore works in two stages: the first press stops playback, and
 * the next press, with the form visible, leaves the screen. Tried URLs are stored in
 * PLAYER_TEST_HISTORY, which feeds a selectable list that fills the input field. playerEngine is
 * shared by the lifecycle methods, which pause, resume and destroy it.
 */
package com.syveria.android.tv.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.utils.textString
import com.syveria.android.tv.extension.hideKeyboard
import com.syveria.android.sdk.player.PlayerEngine
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoHelper
import com.syveria.android.sdk.player.exo.ExoplayerModule
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.exo.PlayerLatency
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.databinding.VideoTestFragmentBinding
import com.syveria.android.tv.isTrue
import com.syveria.android.tv.isValidUrl
import com.syveria.android.tv.widget.common.StringListAdapter
import com.syveria.resources.R

class VideoTestFragment : BaseFragment() {

    private var binding: VideoTestFragmentBinding? = null
    /**
     * Replaced by each loadStream call. The lifecycle callbacks act on it only when it is
     * non-null.
     */
    private var playerEngine: PlayerEngine? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = VideoTestFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.btnPlayStream?.setOnClickListener {
            val inputMediaUrl = binding?.inputMediaUrl?.textString()
            if (inputMediaUrl != null && (inputMediaUrl.isValidUrl() || inputMediaUrl.startsWith("udp") || inputMediaUrl.contains("/udp/"))) {
                // Reads a mutable copy, adds the URL and writes the whole set back; because it is
                // a set, each URL is kept only once.
                val history = StoreKey.PLAYER_TEST_HISTORY.asSetList().toMutableSet()
                if (!history.contains(inputMediaUrl)) {
                    history.add(inputMediaUrl)
                }
                StoreKey.PLAYER_TEST_HISTORY.putSet(history)
                activity?.hideKeyboard()
                loadStream(inputMediaUrl)
            }
        }

        // With the form visible, a back press leaves the screen; while a stream plays, it only
        // stops playback and returns to the form.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding?.streamForm?.visibility == View.VISIBLE) {
                    // Disabling the callback first means later back presses during the pop are not
                    // routed back to it.
                    isEnabled = false
                    findNavController().popBackStack()
                } else {
                    releaseVideoView()
                }
            }
        }
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            callback
        )


        resources.getDimensionPixelOffset(R.dimen.dimen4dp).let { itemGap ->
            binding?.list?.addItemDecoration(
                DpadLinearSpacingDecoration.create(itemGap))
        }
        setList()
    }

    private fun setList(){
        // Reverses the stored order, then appends the two fixed entries only if they are missing,
        // so each appears once and after the history.
        val list = StoreKey.PLAYER_TEST_HISTORY.asSetList().reversed().toMutableList()
        if (!list.contains("http://stream.example/pcxxjhjr/secure-live/axn/playlist.m3u8"))
            list.add("http://stream.example/pcxxjhjr/secure-live/axn/playlist.m3u8")
        if (!list.contains("http://stream.example/miavlysv/secure-live/axn/playlist.m3u8"))
            list.add("http://stream.example/miavlysv/secure-live/axn/playlist.m3u8")

        val listAdapter = StringListAdapter()
        listAdapter.submitList(list)
        // The listener indexes the same list that was submitted, so a selected position maps
        // directly to its URL.
        listAdapter.setSelectionListener { position ->
            binding?.inputMediaUrl?.setText(list[position])
        }
        binding?.list?.adapter = listAdapter
    }

    private fun loadStream(url: String) {
        binding?.streamForm?.visibility = View.GONE
        binding?.videoView?.visibility = View.VISIBLE
        val context = requireContext()
        // The hardware option loads the VLC engine by reflection, falling back to ExoPlayer
        playerEngine = try {
            // If the class loads but is not a PlayerEngine, the as? cast yields null instead of
            // reaching the ExoPlayer fallback.
            if (binding?.enableHardware?.isChecked.isTrue) Class.forName("me.aap.fermata.engine.vlc.VlcPlayer")
                .getConstructor(Context::class.java).newInstance(context) as? PlayerEngine
            else ExoplayerModule(context)
        } catch (e: Exception) {
            e.printStackTrace()
            ExoplayerModule(context)
        }
        (playerEngine as? ExoplayerModule)?.apply { initExoListener(this) }
        // Null when no configuration or watermark settings are available.
        val waterMark = SharedManager.safeOmsConfiguration()?.watermarks?.toWaterMark()
        // Sends the stored access token as an authorization header only when the headers option is
        // checked.
        val headers = if (binding?.enableHeaders?.isChecked.isTrue) mapOf(
            "authorization" to StoreKey.AUTH_ACCESS_TOKEN.asString()
        ) else emptyMap()
        // Most options come from stored player preferences, with the content type fixed to channel
        // and normal latency load control.
        val options = PlayerInitOption(
            contentType = PlayerContentType.CHANNEL,
            enableDebugger = StoreKey.PLAYER_DEBUG_WINDOW.asBoolean(),
            aspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
            preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
            preferSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
            adContainer = SharedManager.safeOmsConfiguration()?.adsOms?.channelAdsEnabled == true,
            requestUserAgent = CasApplication.context.properties().playerConfiguration.userAgent,
            exoLoadController = ExoHelper().loadControl(PlayerLatency.NORMAL),
            playerWaterMark = waterMark,
            headers = headers
        )
        // The view must be initialised with the engine and options before play is called on it.
        binding?.videoView?.initVideoView(playerEngine, options)
        binding?.videoView?.play(SecureMediaItem(url = url))
    }

    /**
     * Reverses loadStream by showing the form and destroying both the view and the engine, then
     * rebuilds the list so a newly stored URL appears.
     */
    private fun releaseVideoView(){
        binding?.streamForm?.visibility = View.VISIBLE
        binding?.videoView?.visibility = View.GONE
        binding?.videoView?.stop()
        binding?.videoView?.destroy()
        playerEngine?.destroy()
        setList()
    }

    override fun onResume() {
        super.onResume()
        playerEngine?.resume()
    }

    override fun onPause() {
        super.onPause()
        // Stops playback while the fragment is paused; onResume resumes the same engine.
        playerEngine?.stop(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        playerEngine?.destroy()
        binding?.videoView?.destroy()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initExoListener(player: ExoplayerModule) {
    }

    private fun showBufferLoader(show: Boolean) {
        binding?.videoView?.loading(show)
    }

    override fun hasNavigationBar(): Boolean = false
}
