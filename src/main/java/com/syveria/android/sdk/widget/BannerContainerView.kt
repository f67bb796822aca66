/*
 * Shows a rotating carousel of ad banner images with a tab strip as the page indicator and
 * previous/next buttons. The public setBanner takes a new list and start index, rebuilds the tabs
 * and starts the private setBanner loop. That loop loads the current image with a crossfade and
 * launches a coroutine on the view tree's lifecycle scope to advance after five seconds. queueJob
 * holds that coroutine, so a new list or a button press cancels it before rescheduling. The
 * buttons only react once bannerFocusRequest has installed their click handlers, and nothing
 * happens while the view is detached.
 */
package com.syveria.android.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.syveria.android.sdk.databinding.BannerContainerViewBinding
import com.bumptech.glide.Glide as GlideApp
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.AdDataModel
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BannerContainerView : ConstraintLayout, View.OnClickListener {

    val binding : BannerContainerViewBinding
    /**
     * The pending auto-advance coroutine; it stays null if no lifecycle owner is found, which
     * stops rotation.
     */
    private var queueJob: Job? = null
    private var banners = listOf<AdDataModel>()
    /**
     * Stays -1 until the public setBanner supplies a start index.
     */
    private var currentIndex = -1

    private fun initView(context: Context, attrs: AttributeSet?) {

    }

    override fun onClick(view: View) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.binding = BannerContainerViewBinding.inflate(LayoutInflater.from(context),this,true)
        initView(context,attrs)
    }

    constructor(context: Context) : this(context,null,0) {
        initView(context,null)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0) {
        initView(context,attrs)
    }

    fun setBanner(initialization : Boolean, banners: List<AdDataModel>, index: Int){
        if(isAttachedToWindow) {
            if (initialization){
                for (item in banners) {
                    // Only on initialization are all banner URLs preloaded into Glide's cache, so
                    // later rotations show without a network wait.
                    GlideApp.with(this).load(item.media.mediaUrl).preload()
                }
            }
            // Cancelling before swapping the list stops the old coroutine from indexing into the
            // new list.
            queueJob?.cancel()
            this.banners = banners
            currentIndex = index
            // One tab per banner, tagged by position; the tabs are then made unfocusable so D-pad
            // focus stays on the buttons.
            binding.pageIndicator.removeAllTabs()
            for (i in banners.indices){
                binding.pageIndicator.addTab(binding.pageIndicator.newTab().setTag("index-$i"))
            }
            setFocusable(binding.pageIndicator, false)
            if (banners.isNotEmpty()){
                setBanner()
            } else {
                binding.btnNext.visibility = View.GONE
                binding.btnPrevious.visibility = View.GONE
            }
            // The key listener is installed only if focusOutListener was set before this call;
            // D-pad left on the previous button is forwarded and consumed, while other keys fall
            // through.
            if (focusOutListener != null){
                binding.btnPrevious.setOnKeyListener { view, i, event ->
                    if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_DOWN){
                        focusOutListener?.onCallback(event)
                        true
                    } else {
                        false
                    }
                }
            }
        }
    }

    private fun setBanner(){
        if (!isAttachedToWindow){
            return
        }
        // getTabAt returns null for an index outside the tabs, so selection is then skipped.
        binding.pageIndicator.getTabAt(currentIndex)?.select()
        GlideApp.with(this).load(banners[currentIndex].media.mediaUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.adBannerImageView)
        // Advance to the next banner after a pause, wrapping around at the end
        queueJob = this.findViewTreeLifecycleOwner()?.lifecycleScope?.launch{
            delay(5000)
            // With 3 banners, index 2 wraps to 0 and index 1 moves to 2.
            currentIndex = if (currentIndex+1 >= banners.size) 0 else currentIndex+1
            setBanner()
        }
    }

    /**
     * Moves focus to the previous button and installs both click handlers; each press cancels the
     * pending timer, so the five-second countdown restarts from the newly shown banner.
     */
    fun bannerFocusRequest(){
        binding.btnPrevious.requestFocus()
        binding.btnPrevious.setOnClickListener {
            queueJob?.cancel()
            // Going back from index 0 with 3 banners wraps to index 2.
            currentIndex = if (currentIndex > 0) currentIndex-1 else banners.size-1
            setBanner()
        }
        binding.btnNext.setOnClickListener {
            queueJob?.cancel()
            currentIndex = if (currentIndex+1 >= banners.size) 0 else currentIndex+1
            setBanner()
        }
    }

    /**
     * Applies the focus flag to the view and, recursively, to every descendant.
     */
    private fun setFocusable(view: View, focus : Boolean){
        view.isFocusable = focus
        if (view is ViewGroup){
            for (i in 0 until view.childCount){
                setFocusable(view.getChildAt(i), focus)
            }
        }
    }

    /**
     * Read only when the public setBanner runs, so it must be assigned before that call.
     */
    var focusOutListener: SharedCallback<KeyEvent>? = null

}
