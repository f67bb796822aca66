/*
 * Renders a full-screen message block from a BlockMessage. show() pushes the message's fields onto
 * the inflated views: it picks the alignment, the icon or network image, the background, the
 * buttons, a device footer and optional extra labels, and then makes the root visible. hide() and
 * isShowing work only through the root's visibility, while hideShowAlpha() changes only opacity.
 * Each show() call rewrites the views in place, so a reused view keeps whatever a branch leaves
 * untouched, such as alignment for gravity values other than CENTER or TOP.
 */
package com.syveria.android.sdk.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.LinearLayoutCompat

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.databinding.BlockViewBinding
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.bumptech.glide.Glide as GlideApp
import com.syveria.android.sdk.player.model.BlockMessage
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.resources.R

class BlockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: BlockViewBinding = BlockViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initView(context, attrs)
    }


    /**
     * Calling this again rebinds the same views, and most optional parts are hidden when their
     * field is absent, so leftovers from an earlier message do not stay visible.
     */
    fun show(state: BlockMessage) {
        binding.root.setBackgroundColor(state.backgroundColor)

        // Only CENTER and TOP are handled; any other gravity keeps the alignment the views already
        // had.
        if (state.gravity == Gravity.CENTER) {
            (binding.rootContainerView.layoutParams as? LayoutParams)?.gravity = Gravity.CENTER
            binding.textTitle.gravity = Gravity.CENTER
            binding.textSubTitle.gravity = Gravity.CENTER
            // Reassigning the same params object goes through setLayoutParams, which requests a
            // new layout so the changed gravity takes effect.
            binding.imageView.layoutParams = binding.imageView.layoutParams.also {
                (it as? LinearLayoutCompat.LayoutParams)?.gravity = Gravity.CENTER_HORIZONTAL
            }

        } else if (state.gravity == Gravity.TOP) {
            (binding.rootContainerView.layoutParams as? LayoutParams)?.gravity = Gravity.TOP
            binding.imageView.layoutParams = binding.imageView.layoutParams.also {
                (it as? LinearLayoutCompat.LayoutParams)?.gravity = Gravity.START
            }
            binding.textTitle.gravity = Gravity.START
            binding.textSubTitle.gravity = Gravity.START
        }

        binding.textTitle.text = state.title
        // A null, empty or whitespace-only title removes the title row (GONE), so the subtitle
        // moves up.
        binding.textTitle.visibility = if (state.title.isNullOrBlank()) View.GONE else View.VISIBLE

        binding.textSubTitle.text = state.message

        // Image priority is imageUrl, then the icon resource, then no image at all.
        if (state.imageUrl != null) {
            binding.imageView.visibility = View.VISIBLE
            binding.imageView.loadNetworkImage(state.imageUrl, R.drawable.ic_channel_placeholder_sm)
        } else if (state.icon != null) {
            binding.imageView.visibility = View.VISIBLE
            // Clearing Glide first cancels an earlier network load into this view, which could
            // otherwise finish later and replace the icon.
            GlideApp.with(this).clear(binding.imageView)
            binding.imageView.setImageResource(state.icon!!)
        } else {
            GlideApp.with(this).clear(binding.imageView)
            binding.imageView.visibility = View.GONE
        }

        if (state.backgroundImageUrl != null) {
            binding.backgroundImageView.visibility = View.VISIBLE
            binding.backgroundImageView.loadNetworkImage(state.backgroundImageUrl, R.drawable.ic_channel_placeholder_sm)
        } else if (state.backgroundImageDrawable != null) {
            binding.backgroundImageView.visibility = View.VISIBLE
            GlideApp.with(this).clear(binding.backgroundImageView)
            binding.backgroundImageView.setImageDrawable(state.backgroundImageDrawable)
        } else {
            binding.backgroundImageView.visibility = View.GONE
        }

        // A button appears only when its listener is set; a title without a listener is ignored.
        if (state.primaryClickListener != null) {
            binding.btnPrimary.text = state.primaryTitle
            binding.btnPrimary.setOnClickListener(state.primaryClickListener)
            binding.btnPrimary.visibility = View.VISIBLE
            binding.btnPrimary.requestFocus()
        } else {
            binding.btnPrimary.visibility = View.GONE
        }

        if (state.secondaryClickListener != null) {
            binding.btnSecondary.text = state.secondaryTitle
            binding.btnSecondary.setOnClickListener(state.secondaryClickListener)
            binding.btnSecondary.visibility = View.VISIBLE
        } else {
            binding.btnSecondary.visibility = View.GONE
        }

        if (state.footerEnabled) {
            binding.deviceInfoView.visibility = View.VISIBLE
            binding.deviceTitleValue.text = SharedManager.authAccount()?.username
            binding.deviceMacAddressValue.text = StoreKey.SYVERIA_ETH_MAC_ADDRESS.asString()
            // Kotlin's textSize setter calls setTextSize(float), so the value is in sp; when it is
            // null, the sizes from an earlier message stay.
            if (state.textSize != null) {
                val values = state.textSize!!
                binding.deviceTitleValue.textSize = values
                binding.deviceMacAddressValue.textSize = values
            }
        } else {
            binding.deviceInfoView.visibility = View.GONE
        }

        // Only the presence of an "info" entry matters here, not its value.
        if (state.extra?.contains("info") == true) {
            binding.optionTitle1.text = context.getString(R.string.common_version_build, SharedManager.local.build.version)
            binding.optionTitle2.text = SharedManager.local.build.dateTime

            binding.optionTitle1.visibility = View.VISIBLE
            binding.optionTitle2.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the labels' space, so the layout does not shift
            // between messages.
            binding.optionTitle1.visibility = View.INVISIBLE
            binding.optionTitle2.visibility = View.INVISIBLE
        }

        val extraTitle1 = state.extra?.get("extra_title_1")
        if (extraTitle1 != null) {
            binding.extraTitle1.text = extraTitle1
            binding.extraTitle1.visibility = View.VISIBLE
        } else {
            binding.extraTitle1.visibility = View.INVISIBLE
        }

        val extraTitle2 = state.extra?.get("extra_title_2")
        if (extraTitle2 != null) {
            binding.extraTitle2.text = extraTitle2
            binding.extraTitle2.visibility = View.VISIBLE
        } else {
            binding.extraTitle2.visibility = View.INVISIBLE
        }

        // The root is revealed last, so the block appears already filled in.
        binding.root.visibility = View.VISIBLE
    }

    fun hide() {
        binding.root.visibility = View.GONE
    }

    /**
     * True for both VISIBLE and INVISIBLE, and unaffected by hideShowAlpha.
     */
    val isShowing: Boolean
        get() = binding.root.visibility != View.GONE

    /**
     * Only opacity changes, so isShowing still reports true after fading out.
     */
    fun hideShowAlpha(visible: Boolean) {
        if (visible) binding.root.alpha = 1f
        else binding.root.alpha = 0f
    }

    private fun initView(context: Context, attrs: AttributeSet?) {}

}
