/*
 * Shows a YouTube video, whose id comes from the "key" fragment argument, in an embedded player
 * with its web controls turned off, and records an analytics view while the fragment is resumed.
 * onViewCreated initializes the player view with a listener; when the player reports ready, the
 * video is loaded or cued against the view lifecycle and, after a 450 ms delay, the overlay
 * covering it is hidden. onDestroyView releases the player view before dropping the binding.
 */
package com.syveria.android.tv.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo
import com.syveria.analytics.sdk.Countly
import com.syveria.android.tv.databinding.YoutubeFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class YoutubeFragment : BaseFragment() {

    internal var _binding: YoutubeFragmentBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = YoutubeFragmentBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val listener: AbstractYouTubePlayerListener = object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                val videoId: String? = when (_binding?.youtubePlayerView) {
                    else -> arguments?.getString("key")
                }
                if (videoId != null) {
                    // Passing the view lifecycle lets the helper autoplay only while that
                    // lifecycle is resumed and otherwise just cue; 0f starts at the beginning.
                    youTubePlayer.loadOrCueVideo(viewLifecycleOwner.lifecycle, videoId, 0f)
                    // The safe call on _binding means that if the view is destroyed during the
                    // delay, the coroutine simply does nothing.
                    lifecycleScope.launch {
                        delay(450)
                        _binding?.apply {
                            overlay.visibility = View.GONE
                        }
                    }
                }
            }
        }

        // disable web ui
        val options = IFramePlayerOptions.Builder()
            .controls(0)
            .build()

        _binding?.apply {
            // true lets the player view react to network changes and reinitialize when
            // connectivity returns.
            youtubePlayerView.initialize(listener, true, options)
        }
    }

    override fun onResume() {
        super.onResume()

        Countly.sharedInstance()?.views()?.startAutoStoppedView("VOD Trailer")
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Release goes through the binding, so it has to happen before _binding is cleared.
        _binding?.youtubePlayerView?.release()
        _binding = null
    }

    override fun hasNavigationBar() = false
}
