/*
 * Shows one payment partner logo as a cell in a D-pad grid and reacts to focus and selection.
 * Focus changes run scale animations through ItemAnimator, but only if the cached animation flag
 * is on when the holder is built. Grid selection, which is separate from view focus, toggles the
 * title's selected state. recycle stops any running animation before the holder is reused.
 */
package com.syveria.android.tv.fragment.payment

import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.model.PaymentPartner
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.tv.databinding.ListImageHolderBinding
import com.syveria.android.tv.widget.common.ItemAnimator
import com.syveria.resources.R

class GridItemViewHolder(
    private val binding: ListImageHolderBinding
) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

    /**
     * Owned by this holder alone; recycle cancels it so a reused cell does not carry an animation
     * over.
     */
    private val animator = ItemAnimator(binding.root)

    init {
        // The flag is read once, at construction, so holders built before it changes keep their
        // old focus behaviour.
        if (SharedManager.cache.animationEnable) {
            itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    animator.startFocusGainAnimation()
                } else {
                    animator.startFocusLossAnimation()
                }
            }
        }
    }

    override fun getSubPositionAlignments(): List<SubPositionAlignment> {
        return super.getSubPositionAlignments()
    }

    override fun onViewHolderSelectedAndAligned() {
        super.onViewHolderSelectedAndAligned()
    }

    override fun onViewHolderSelected() {
        super.onViewHolderSelected()
        // Selected state follows the grid's D-pad selection, not view focus.
        binding.title.isSelected = true
    }

    override fun onViewHolderDeselected() {
        super.onViewHolderDeselected()
        binding.title.isSelected = false
    }

    fun bind(model: PaymentPartner) {
        // A missing logo gives a null URL to loadNetworkImage, with media_placeholder passed
        // alongside it.
        binding.imageView.loadNetworkImage(
            model.logo?.omsStorageUrl(),
            R.drawable.media_placeholder
        )
    }

    fun recycle() {
        animator.cancel()
    }
}
