/*
 * Full-screen TV photo viewer that fetches one photo at a time by directory and index, with
 * prev/next, a timed slideshow and a controller overlay that hides itself. Arguments from
 * newBundle seed currentIndex and directory. Each successful response then overwrites currentIndex
 * and totalPhotos and sets the prev/next buttons from the response's prev and next. Buttons, D-pad
 * keys and the slideshow timer all move through navigateToPrev and navigateToNext, which call
 * fetchPhotoDetail. Both Handlers post to the main looper, and their callbacks are cleared in
 * onDestroyView before the binding is nulled, because those callbacks touch the views.
 */
package com.syveria.android.tv.fragment.photo

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.network.response.PhotoViewResponse
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.sdk.network.retrofit.callback
import com.syveria.android.tv.databinding.PhotoDetailFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.resources.R
import timber.log.Timber

class PhotoDetailFragment : BaseFragment() {

    companion object {
        /**
         * The keys "index" and "directory" must match the ones read in onViewCreated.
         */
        fun newBundle(
            index: Int,
            directory: String = "x-photos"
        ): Bundle {
            return Bundle().apply {
                putInt("index", index)
                putString("directory", directory)
            }
        }
    }

    private var _binding: PhotoDetailFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var currentIndex = 0
    private var directory = "x-photos"
    /**
     * Stays 0 until the first successful response. navigateToNext treats 0 as unknown and always
     * requests the next index.
     */
    private var totalPhotos = 0
    private var isSlideshowRunning = false
    private val slideshowHandler = Handler(Looper.getMainLooper())
    private val slideshowInterval = 4000L // 4 seconds

    // Controller auto-hide
    private val controllerHideHandler = Handler(Looper.getMainLooper())
    /**
     * The overlay hides this many milliseconds after the last call to scheduleHideController.
     */
    private val controllerHideDelay = 3000L
    /**
     * Kept as one instance so removeCallbacks can cancel a pending hide before a new one is
     * posted.
     */
    private val hideControllerRunnable = Runnable { hideController() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PhotoDetailFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to 0 both when the key is missing and when arguments is null.
        currentIndex = arguments?.getInt("index", 0) ?: 0
        directory = arguments?.getString("directory", "x-photos") ?: "x-photos"

        setupButtons()
        fetchPhotoDetail(currentIndex)
        scheduleHideController()
    }

    private fun setupButtons() {
        binding.btnBack.setOnClickListener {
            stopSlideshow()
            findNavController().popBackStack()
        }

        binding.btnPrev.setOnClickListener {
            stopSlideshow()
            navigateToPrev()
            scheduleHideController()
        }

        binding.btnNext.setOnClickListener {
            stopSlideshow()
            navigateToNext()
            scheduleHideController()
        }

        binding.btnSlideshow.setOnClickListener {
            toggleSlideshow()
            scheduleHideController()
        }

        // Tap on image to show the controller
        binding.photoImageView.setOnClickListener {
            showController()
            scheduleHideController()
        }

        binding.photoImageView.isFocusable = true
        binding.photoImageView.requestFocus()
    }

    private fun fetchPhotoDetail(index: Int) {
        showLoading(true)

        val params = mapOf(
            "directory" to directory,
            "index" to index.toString()
        )

        // If the repository is null, the safe calls skip the request and no callbacks run.
        SharedManager.mediaNetworkRepository()
            ?.photoView(params)
            ?.callback(lifecycleScope) {
                onLoading { showLoading(true) }
                onSuccess { data ->
                    bindData(data)
                    showLoading(false)
                }
            }
    }

    private fun bindData(data: PhotoViewResponse) {
        // The index from the response replaces the requested one, so later prev/next steps start
        // from the server's value.
        currentIndex = data.index
        totalPhotos = data.total

        // The index is zero-based, so index 0 of 12 shows "1 / 12".
        binding.textPhotoIndex.text = "${currentIndex + 1} / $totalPhotos"

        // If photo or url is null, the image view keeps whatever it showed before.
        val imageUrl = data.photo?.url
        if (imageUrl != null) {
            binding.photoImageView.loadNetworkImage(
                imageUrl.videoStorageUrl(),
                R.drawable.media_placeholder
            )
        }

        // Update navigation button states
        binding.btnPrev.isEnabled = data.prev != null
        // Buttons with no neighbour are disabled and dimmed to 0.3. D-pad keys do not check this
        // state; they rely on the index guards in navigateToPrev and navigateToNext.
        binding.btnPrev.alpha = if (data.prev != null) 1f else 0.3f

        binding.btnNext.isEnabled = data.next != null
        binding.btnNext.alpha = if (data.next != null) 1f else 0.3f

        Timber.tag("PhotoDetail").d("Loaded photo index=$currentIndex total=$totalPhotos")
    }

    private fun navigateToPrev() {
        // Example: at index 0 nothing is fetched and the current photo stays.
        if (currentIndex > 0) {
            fetchPhotoDetail(currentIndex - 1)
        }
    }

    private fun navigateToNext() {
        val maxIndex = totalPhotos - 1
        // Example: with total 5 the last index is 4, so at index 4 a manual step does nothing,
        // while the slideshow wraps to 0. With total 0 this branch is skipped and currentIndex + 1
        // is requested.
        if (totalPhotos != 0 && currentIndex >= maxIndex) {
            // Loop back to start for slideshow
            if (isSlideshowRunning) {
                fetchPhotoDetail(0)
            }
            return
        }
        fetchPhotoDetail(currentIndex + 1)
    }

    // --- Slideshow ---

    private fun toggleSlideshow() {
        if (isSlideshowRunning) {
            stopSlideshow()
        } else {
            startSlideshow()
        }
    }

    private fun startSlideshow() {
        isSlideshowRunning = true
        binding.btnSlideshow.setImageResource(android.R.drawable.ic_media_pause)
        // The first advance comes one interval after starting, not right away.
        slideshowHandler.postDelayed(slideshowRunnable, slideshowInterval)
    }

    private fun stopSlideshow() {
        isSlideshowRunning = false
        binding.btnSlideshow.setImageResource(android.R.drawable.ic_media_play)
        // The runnable reposts itself, so removing the pending post is what ends the chain.
        slideshowHandler.removeCallbacks(slideshowRunnable)
    }

    /**
     * Advances and then reposts itself, so it runs every interval until stopSlideshow. The next
     * tick does not wait for the previous fetch to finish.
     */
    private val slideshowRunnable = object : Runnable {
        override fun run() {
            navigateToNext()
            slideshowHandler.postDelayed(this, slideshowInterval)
        }
    }

    // --- Controller auto-hide ---

    private fun showController() {
        // The overlay is made visible before the fade-in, because a GONE overlay would animate
        // unseen.
        binding.controllerOverlay.visibility = View.VISIBLE
        binding.controllerOverlay.animate().alpha(1f).setDuration(200).start()
    }

    private fun hideController() {
        // A new animate() call on the overlay cancels this fade, and a cancelled animation skips
        // its end action. So showController during the fade keeps the overlay visible.
        binding.controllerOverlay.animate()
            .alpha(0f)
            .setDuration(500)
            .withEndAction {
                binding.controllerOverlay.visibility = View.GONE
            }
            .start()
    }

    private fun scheduleHideController() {
        showController()
        // Removing first keeps at most one hide pending, so each interaction restarts the full
        // delay.
        controllerHideHandler.removeCallbacks(hideControllerRunnable)
        controllerHideHandler.postDelayed(hideControllerRunnable, controllerHideDelay)
    }

    // --- Loading ---

    private fun showLoading(show: Boolean) {
        binding.loadingIndicator.visibility = if (show) View.VISIBLE else View.GONE
    }

    // --- D-pad support ---

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Any key, handled or not, shows the controller again and restarts its timer.
        scheduleHideController()

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                stopSlideshow()
                navigateToPrev()
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                stopSlideshow()
                navigateToNext()
                return true
            }
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                stopSlideshow()
                findNavController().popBackStack()
                return true
            }
        }
        // Keys not matched above go to BaseFragment.
        return super.onKeyDown(keyCode, event)
    }

    // --- Lifecycle ---

    override fun hasNavigationBar(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
        // stopSlideshow updates the slideshow button through binding, so it has to run before
        // _binding is set to null.
        stopSlideshow()
        // Passing null removes every pending hide, so hideController cannot run after the views
        // are gone.
        controllerHideHandler.removeCallbacksAndMessages(null)
        _binding = null
    }
}
