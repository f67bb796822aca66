/*
 * Sets up one player engine that the video view and the on-screen controls share, then plays the
 * URL from the arguments or shows an error state. Engine state changes drive the loading spinner
 * and the controls' play/pause display, and the end of playback shows the controls. Both errors
 * and a missing URL go through showState. Back first hides the controls, then leaves the screen,
 * and the view lifecycle pauses, resumes and finally tears down the player and controls.
 */
package com.syveria.android.tv.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.player.PlayerEngineError
import com.syveria.android.sdk.player.PlayerEngineErrorListener
import com.syveria.android.sdk.player.PlayerEngineListener
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoHelper
import com.syveria.android.sdk.player.exo.PlayerContentType
import com.syveria.android.sdk.player.exo.PlayerLatency
import com.syveria.android.sdk.player.ui.SecureVideoView
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.databinding.PlayerFragmentBinding
import com.syveria.resources.R

/**
 * Plays one stream given by URL (cast live streams, trailer videos, football matches): the
 * "media_url" argument with "title", "sub_title" and "live". A missing URL or a player error is
 * shown in the state view.
 */
class PlayerFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. Player callbacks read it afresh each
     * time, so late ones do nothing.
     */
    private var _binding: PlayerFragmentBinding? = null

    override fun hasNavigationBar(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = PlayerFragmentBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding ?: return
        // A missing "live" argument counts as false, which selects VOD content.
        val live = arguments?.getBoolean("live") == true
        // The same engine goes to the video view here and to the controls below.
        val engine = SharedManager.preparePlayerEngine(requireContext())
        // Unlike the home preview, every stream here uses the HIGH_LATENCY load control.
        binding.videoView.initVideoView(
            engine, PlayerInitOption(
                activity,
                contentType = if (live) PlayerContentType.CHANNEL else PlayerContentType.VOD,
                requestUserAgent = CasApplication.context.properties().playerConfiguration.userAgent,
                aspectRatio = StoreKey.VIDEO_ASPECT_RATIO.asString(),
                preferAudioLanguage = StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString(),
                preferSubTitleLanguage = StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString(),
                exoLoadController = ExoHelper().loadControl(PlayerLatency.HIGH_LATENCY),
                onPlayerErrorListener = object : PlayerEngineErrorListener {
                    override fun onPlayerError(error: PlayerEngineError, videoView: SecureVideoView?) {
                        showState(getString(R.string.common_error_playback_failed), error.message)
                    }
                },
                playerEngineListener = object : PlayerEngineListener {
                    // The spinner shows only for BUFFERING or LOADING, and play/pause shows
                    // playing only in READY. END brings up the controls.
                    override fun onPlayerStateChanged(oldState: PlayerState, newState: PlayerState) {
                        _binding?.playerControls?.setPlayerState(newState)
                        _binding?.videoView?.loading(newState == PlayerState.BUFFERING || newState == PlayerState.LOADING)
                        _binding?.playerControls?.onPlayPauseChanged(newState == PlayerState.READY)
                        if (newState == PlayerState.END) _binding?.playerControls?.show()
                    }

                    override fun onPlayerBlockViewUpdate(visible: Boolean) {
                        _binding?.videoView?.tempBlockBlackView(visible)
                    }
                }
            )
        )
        binding.playerControls.setPlayer(engine)
        binding.playerControls.setMeta(
            mapOf("title" to arguments?.getString("title"), "sub_title" to arguments?.getString("sub_title"))
        )

        val url = arguments?.getString("media_url")
        // A null or empty URL shows a "404" state, and play is never called.
        if (url.isNullOrEmpty()) {
            showState("404", getString(R.string.media_title_not_found))
        } else {
            binding.stateView.hide()
            binding.videoView.play(SecureMediaItem(title = arguments?.getString("title"), url = url, isLiveStream = live))
        }

        // The callback is tied to viewLifecycleOwner, so it goes away with the view. While the
        // controls are visible, Back only hides them. Otherwise the callback disables itself
        // before popping, so it stops intercepting Back.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (_binding?.playerControls?.isVisible == true) {
                    _binding?.playerControls?.hide()
                } else {
                    isEnabled = false
                    findNavController().popBackStack()
                }
            }
        })
    }

    /**
     * Shared by the error listener and the missing-URL case. It clears the spinner, disables the
     * controls and covers the player with a black state view.
     */
    private fun showState(title: String, message: String?) {
        _binding?.videoView?.loading(false)
        _binding?.playerControls?.disable()
        _binding?.stateView?.show(EmptyStateData(backgroundColor = Color.BLACK, title = title, message = message))
    }

    /**
     * Returns true for every key, Back included, whether or not the controls were just shown.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Any key but Back brings up the controls, which then take the D-pad themselves.
        if (_binding?.playerControls?.isVisible == false && keyCode != KeyEvent.KEYCODE_BACK) {
            _binding?.playerControls?.show()
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        _binding?.videoView?.resume()
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Player")
    }

    override fun onPause() {
        super.onPause()
        _binding?.videoView?.pause()
    }

    /**
     * Stops the player, releases the controls and destroys the player while the binding still
     * exists. Clearing the binding last turns later callbacks into no-ops.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding?.videoView?.stop(true)
        _binding?.playerControls?.release()
        _binding?.videoView?.destroy()
        _binding = null
    }
}
