/*
 * Hosts a video playback engine inside a frame layout and layers extras over it: image watermarks,
 * an ad player and banner, a block overlay, a loading indicator, an optional statistics overlay
 * and an on-screen logcat view. initVideoView must run first, because it stores the options,
 * initializes the engine and adds the engine's view, and most later calls read those options or
 * forward to the engine. play goes through the ad player when the options allow ads and the media
 * carries ad data, and starts the main media only when the ad completes. Fullscreen moves this
 * view between its parent container and a dialog, and isFullscreen records which of the two holds
 * it.
 */
package com.syveria.android.sdk.player.ui

import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.liveData
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.databinding.SecureVideoViewBinding
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.player.PlayerEngine
import com.syveria.android.sdk.player.PlayerState
import com.syveria.android.sdk.player.SecureMediaItem
import com.syveria.android.sdk.player.engine.EngineType
import com.syveria.android.sdk.player.engine.PlayerInitOption
import com.syveria.android.sdk.player.exo.ExoplayerModule
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.player.model.PlayerWaterMark
import com.syveria.android.sdk.player.utils.BrightnessControl
import com.syveria.resources.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

open class SecureVideoView : FrameLayout {


    private var loggerTextView: TextView? = null
    private var statisticView: ExoplayerStatisticView? = null
    /**
     * Set only by initVideoView. play checks it before use, but loggerEnabled and the fullscreen
     * paths read it directly, so they need initVideoView to have run first.
     */
    private lateinit var playerInitOption: PlayerInitOption
    private val binding: SecureVideoViewBinding
    private var playerEngine: PlayerEngine? = null

    private var mFullScreenDialog: Dialog? = null
    /**
     * True while this view sits inside mFullScreenDialog rather than in the options' parent
     * container.
     */
    private var isFullscreen = false

    private var brightnessControl: BrightnessControl? = null

    constructor(
        context: Context, attrs: AttributeSet?, defStyle: Int
    ) : super(context, attrs, defStyle) {
        // Inflates the layout and attaches it to this view. The one- and two-argument constructors
        // delegate here, so the binding is created for every constructor.
        binding = SecureVideoViewBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        initView(context, attrs)
    }

    constructor(context: Context) : this(context, null, 0) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attributes: AttributeSet?) {

    }

    fun initVideoView(engine: PlayerEngine?, options: PlayerInitOption) {
        playerEngine = engine
        playerInitOption = options
        // The engine is initialized before its container view is requested and added, so that view
        // exists when it is attached here.
        playerEngine?.initPlayer(options)
        binding.playerContainerView.addView(
            playerEngine?.getPlayerContainerView(), LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            )
        )

        options.playerWaterMark?.let {
            val imageView = ImageView(context)
            imageView.alpha = it.alpha
            // Index 0 follows the same tag scheme as setWatermarks, so setWatermarks removes this
            // image and watermarkImageView finds it.
            imageView.tag = "watermark-imageview-0"
            val layoutParams = setWatermark(it, imageView)
            addView(imageView, layoutParams)
        }

        if (options.enableDebugger) {
            // The statistics overlay needs an ExoPlayer to listen to, so with any other engine
            // type enableDebugger adds nothing.
            val exoplayerModule = playerEngine as? ExoplayerModule
            if (exoplayerModule != null) {
                statisticView = ExoplayerStatisticView(context)
                addView(statisticView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                // destroy removes this listener again before releasing the statistics view.
                exoplayerModule.getExoPlayer()?.addAnalyticsListener(statisticView as ExoplayerStatisticView)
            }
        }

        if (options.enableLogger) {
            // The log view covers the whole player. It is not clickable or focusable, its text
            // sits at the bottom, and it scrolls with its contents.
            loggerTextView = TextView(context)
            loggerTextView?.let {
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_xs))
                it.setBackgroundColor(Color.parseColor("#AA000000"))
                it.isClickable = false
                it.isFocusable = false
                it.gravity = Gravity.BOTTOM
                it.typeface = ResourcesCompat.getFont(context, R.font.regular)
                it.movementMethod = ScrollingMovementMethod()
                addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
            // A lifecycle owner is found only if one is set on this view or an ancestor. If none
            // is found when this runs, nothing is observed and the log view stays empty.
            this.findViewTreeLifecycleOwner()?.let { owner ->
                logCatOutput()?.observe(owner){ t ->
                    if (!t.contains("Accessing hidden method Lsun/misc/Unsafe;") && !t.contains("StateMachine:")) {
                        loggerTextView?.append("$t \n")
                    }
                }
            }
            // Disabling the view keeps it out of user interaction while appended text still shows.
            loggerTextView?.isEnabled = false
        }

        if (options.orientationListener) {
            // The fullscreen dialog exists only when orientationListener is set. Without it, the
            // fullscreen paths have no dialog to show or dismiss.
            mFullScreenDialog = object : Dialog(context, com.syveria.android.sdk.R.style.PlayerDialogFullscreen) {
                @Deprecated("Deprecated in Java")
                override fun onBackPressed() {
                    if (isFullscreen) {
                        // The view is first returned to its parent and the orientation reset, and
                        // then the default back handling closes the dialog.
                        exitFullscreen(options.activity)
                    }
                    super.onBackPressed()
                }
            }
        }
    }

    fun engine(): PlayerEngine? {
        return playerEngine
    }

    fun loggerEnabled(): Boolean {
         return playerInitOption.enableLogger
    }

    fun logText(): String? {
        return loggerTextView?.text?.toString()
    }

    fun clearLog() {
        loggerTextView?.text = ""
    }

    fun setBrightnessControl(brightnessControl: BrightnessControl) {
        this.brightnessControl = brightnessControl
    }

    private fun watermarkImageView(): ImageView? {
        // Finds only the watermark tagged with index 0.
        return findViewWithTag("watermark-imageview-0")
    }

    fun play(media: SecureMediaItem) {
        // Does nothing until initVideoView has stored the options.
        if (!::playerInitOption.isInitialized) return
        playerEngine?.setResizeMode(playerInitOption.aspectRatio)
        if (playerInitOption.adContainer && media.adDataModel != null) {
            // With an ad, the main media is not started here. onPlayerAdComplete starts it, so the
            // ad always plays first.
            binding.adPlayerView.load(media.adDataModel, object : AdProgressTrackListener {
                override fun onPlayerAdStart() {
                    loading(false)
                    binding.adPlayerView.visibility = VISIBLE
                    // The main engine is muted and marked AD_PLAYING so it does not play sound
                    // under the ad. onPlayerAdComplete reverses both steps.
                    playerEngine?.toggleMute(true)
                    playerEngine?.changeState(PlayerState.AD_PLAYING)
                    if (playerInitOption.playerWaterMark != null) watermarkImageView()?.visibility = GONE
                }

                override fun onPlayerAdProgress(progress: Int) {
                }

                override fun onPlayerAdComplete() {
                    playerEngine?.toggleMute(false)
                    playerEngine?.changeState(PlayerState.AD_STOPPED)
                    binding.adPlayerView.visibility = GONE
                    if (playerInitOption.playerWaterMark != null) watermarkImageView()?.visibility = VISIBLE
                    playerEngine?.play(media)

                }

                override fun onPlayerAdErrorException(throwable: Throwable) {
                }

            })
        } else {
            playerEngine?.play(media)
        }
        // Runs right after the play request, whether or not an ad is still showing.
        statisticView?.initExoStats()
    }

    fun statisticsView(): ExoplayerStatisticView? {
        return statisticView
    }

    fun setWatermarks(watermarks: List<PlayerWaterMark>?) {
        // Clears every tag index from 0 to 3 before adding new images, so a shorter list leaves no
        // stale watermarks.
        for (i in 0..3) {
            findViewWithTag<ImageView>("watermark-imageview-$i")?.let {
                removeView(it)
            }
        }
        // At most four watermarks are shown, tagged by their index in the list. A null list only
        // clears the old ones.
        watermarks?.take(4)?.forEachIndexed { index, watermark ->
            val imageView = ImageView(context)
            imageView.alpha = watermark.alpha
            imageView.tag = "watermark-imageview-$index"
            val layoutParams = setWatermark(watermark, imageView)
            addView(imageView, layoutParams)
        }
    }

    private fun setWatermark(waterMark: PlayerWaterMark, imageView: ImageView): LayoutParams {
        // The size sets the width in pixels, and the height follows the image through
        // WRAP_CONTENT. The same offset is used as the margin on all four sides.
        val size = convertDpToPixel(waterMark.size, resources).roundToInt()
        val offset = convertDpToPixel(waterMark.offset, resources).roundToInt()
        val params = LayoutParams(size, LayoutParams.WRAP_CONTENT)
        params.setMargins(offset, offset, offset, offset)
        // Any position string other than the four corner names falls back to the bottom-right
        // corner.
        params.gravity = when (waterMark.position) {
            "top-left" -> Gravity.TOP or Gravity.START
            "top-right" -> Gravity.TOP or Gravity.END
            "bottom-left" -> Gravity.BOTTOM or Gravity.START
            "bottom-right" -> Gravity.BOTTOM or Gravity.END
            else -> Gravity.BOTTOM or Gravity.END
        }
        imageView.loadNetworkImage(waterMark.url)
        imageView.layoutParams = params
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return params
    }

    fun resume(prepare: Boolean = false) {
        playerEngine?.resume(prepare)
    }

    fun pause() {
        playerEngine?.pause()
    }

    fun stop(clear: Boolean = false) {
        playerEngine?.stop(clear)
    }

    private fun getScreenLocation(view: View): IntArray {
        val location = IntArray(2)
        // Fills the array with the view's x and y position in screen coordinates.
        view.getLocationOnScreen(location)
        return location
    }

    fun rect(): Rect {
        val location = getScreenLocation(this)
        // For example, a view at screen position (0, 200) that is 1080 by 608 gives Rect(0, 200,
        // 1080, 808).
        return Rect(location[0], location[1], location[0] + width, location[1] + height)
    }

    fun destroy() {
        statisticView?.let {
            val exoplayerModule = playerEngine as? ExoplayerModule
            exoplayerModule?.getExoPlayer()?.removeAnalyticsListener(it)
            it.release()
        }
        playerEngine?.destroy()
        // The statistics listener is removed before its view is released, and then the engine and
        // the ad player are torn down.
        binding.adPlayerView.destroy()
    }

    fun seek(position: Long) {
        engine()?.seekTo(position)
    }

    fun setResizeMode(value: String?) {

        // Without a value, cycle fit -> zoom -> fill -> fit
        if (value == null) {
            // If the engine is null or reports any other mode, nothing changes.
            when (playerEngine?.scaleMode) {
                "fit" -> {
                    playerEngine?.setResizeMode("zoom")
                }
                "zoom" -> {
                    playerEngine?.setResizeMode("fill")
                }
                "fill" -> {
                    playerEngine?.setResizeMode("fit")
                }
            }
        } else {
            playerEngine?.setResizeMode(value)
        }
    }

    fun loading(visible: Boolean) {
        // INVISIBLE keeps the spinner's layout space, unlike GONE.
        binding.loading.visibility = if (visible) VISIBLE else INVISIBLE
    }

    fun tempBlockBlackView(visible: Boolean) {
        if (visible) {
            showBlockView(BlockMessage(backgroundColor = Color.BLACK))
        } else {
            hideBlockView()
        }
    }

    fun showBlockView(data: BlockMessage) {
        // The loading spinner is hidden first so it does not show above the block message.
        loading(false)
        binding.blockView.show(data)
    }

    fun hideBlockView() {
        binding.blockView.hide()
    }

    fun blockView(): BlockView {
        return binding.blockView
    }

    fun videoView(visible: Boolean) {
        // This does nothing while an ad plays or when the shared engine type is MEDIA_PLAYER.
        // Otherwise, INVISIBLE hides the video but keeps its size.
        if (isAdPlaying() || SharedManager.playerType() == EngineType.MEDIA_PLAYER) return
        playerEngine?.getPlayerContainerView()?.visibility = if (visible) VISIBLE else INVISIBLE
    }

    fun setBanner(banner: AdDataModel) {
        // A banner is not shown while an ad is playing.
        if (isAdPlaying()) {
            return
        }
        // Both guidelines are reset before each banner so that ratios from an earlier banner do
        // not carry over.
        binding.leftGuideline.setGuidelinePercent(0.0F)
        binding.bottomGuideline.setGuidelinePercent(1.0F)

        when (banner.placementCode) {
            5 -> {
                binding.adBannerView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                binding.adBannerView.scaleType = ImageView.ScaleType.FIT_XY
                banner.adWidthRatio?.let {
                    binding.leftGuideline.setGuidelinePercent(it)
                }
                banner.adHeightRatio?.let {
                    // The height ratio is measured from the bottom, so an adHeightRatio of 0.2
                    // puts the guideline at 0.8.
                    binding.bottomGuideline.setGuidelinePercent(1.0F - it)
                }
            }
            else -> {
                // For overlay banners the bottom guideline stays at 1.0, so the banner does not
                // take space from the video.
                if (banner.adOverlay != true) {
                    banner.adHeightRatio?.let {
                        binding.bottomGuideline.setGuidelinePercent(1.0F - it)
                    }
                }
                binding.adBannerView.scaleType = ImageView.ScaleType.FIT_CENTER
                binding.adBannerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        binding.adBannerView.visibility = VISIBLE
        binding.adBannerView.loadBanner(banner = banner, null, object : BannerListener {
            override fun onBannerLoaded() {
            }

            // Dismissing the banner hides it and restores both guidelines to their default
            // positions.
            override fun onBannerDismiss(options: Bundle) {
                binding.adBannerView.visibility = GONE
                binding.leftGuideline.setGuidelinePercent(0.0F)
                binding.bottomGuideline.setGuidelinePercent(1.0F)
            }

        })
    }

    private fun convertDpToPixel(dp: Float, resources: Resources): Float {
        // Converts by dividing by the 160 dpi baseline. For example, 24 dp at 480 dpi gives 24 × 3
        // = 72 px.
        return dp * (resources.displayMetrics.densityDpi / 160f)
    }

    fun isFullscreen(): Boolean {
        return isFullscreen
    }

    /**
     * Toggles between fullscreen and normal mode and returns the new state.
     */
    fun fullscreen(activity: FragmentActivity?): Boolean {
        if (isFullscreen) {
            exitFullscreen(activity)
        } else {
            enterFullscreen(activity)
        }
        return isFullscreen
    }

    private fun enterFullscreen(activity: FragmentActivity?) {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        openFullscreenDialog(playerInitOption.parentContainerView, this)
        // The engine is reattached after this view changes its parent window.
        playerEngine?.reattachedPlayer()
        hideSystemUI(activity)
    }

    private fun exitFullscreen(activity: FragmentActivity?) {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        closeFullscreenDialog(playerInitOption.parentContainerView, this)
        playerEngine?.reattachedPlayer()
        showSystemUI(activity)
    }

    private fun openFullscreenDialog(parentView: ViewGroup?, childView: View) {
        // This view must be detached before addContentView, because a view that already has a
        // parent cannot be added again. removeAllViews also removes any other children of the
        // container.
        parentView?.removeAllViews()
        mFullScreenDialog?.window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        mFullScreenDialog?.addContentView(
            childView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // The flag is set before show, so a back press handled by the dialog sees fullscreen as
        // active.
        isFullscreen = true
        mFullScreenDialog?.show()
    }

    private fun closeFullscreenDialog(parentView: ViewGroup?, childView: View) {
        (childView.parent as? ViewGroup)?.removeView(childView)
        if (parentView != null) {
            parentView.addView(childView, childView.layoutParams)
        }
        isFullscreen = false
        mFullScreenDialog?.dismiss()
    }

    fun showSystemUI(activity: FragmentActivity?) {
        activity?.let {
            WindowCompat.setDecorFitsSystemWindows(it.window, true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API levels below R, only setDecorFitsSystemWindows is applied here.
                it.window.insetsController?.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            }
        }
    }

    fun hideSystemUI(activity: FragmentActivity?) {
        activity?.let {
            if (Build.VERSION.SDK_INT < 30) {
                // On API levels below 30, the deprecated flags hide the status and navigation bars
                // in sticky immersive mode.
                @Suppress("DEPRECATION") it.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            } else {
                it.window.setDecorFitsSystemWindows(false)
                val controller = it.window.insetsController
                controller?.let { ci ->
                    ci.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    ci.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                }
            }
        }
    }

    fun viewConfigurationChanged(configuration: Configuration, activity: FragmentActivity?) {
        // Keeps the fullscreen state in step with the device orientation. Landscape enters
        // fullscreen and portrait leaves it, and each only acts when the state differs.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && !isFullscreen) {
            enterFullscreen(activity)
        }
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT && isFullscreen) {
            exitFullscreen(activity)
        }
    }

    fun isAdPlaying(): Boolean {
        return binding.adPlayerView.isAdPlaying()
    }

    // Streams the device logcat line by line, after clearing it
    private fun logCatOutput(): LiveData<String>? = this.findViewTreeLifecycleOwner()?.lifecycle?.coroutineScope?.let { scope ->
        liveData(scope.coroutineContext) {
            // Both logcat commands run on the IO dispatcher because reading the process output
            // blocks. The reader waits for new lines for as long as logcat keeps running.
            withContext(Dispatchers.IO) {
                // The buffer is cleared first so that only lines written after this point are
                // streamed.
                Runtime.getRuntime().exec("logcat -c")
                Runtime.getRuntime().exec("logcat").inputStream.bufferedReader().useLines { lines ->
                    lines.forEach { line ->
                        emit(line)
                    }
                }
            }
        }
    }
}
