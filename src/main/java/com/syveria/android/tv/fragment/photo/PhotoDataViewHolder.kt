/*
 * Shows one MediaPhoto as a network image with a placeholder and reports clicks to a
 * PhotoListener. When the cached animation setting is on, it also plays focus gain and loss
 * animations through ItemAnimator. The adapter calls bind for each item and recycle when the view
 * is recycled.
 */
package com.syveria.android.tv.fragment.photo

import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.network.response.MediaPhoto
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.databinding.PhotoHolderBinding
import com.syveria.android.tv.widget.common.ItemAnimator
import com.syveria.resources.R

class PhotoDataViewHolder(
    private val binding: PhotoHolderBinding
) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

    private val animator: ItemAnimator =
        ItemAnimator(binding.root)

    init {
        // The setting is read once, when the holder is built. A null value counts as off, and
        // holders that already exist keep their focus behaviour if the setting changes later.
        if (SharedManager.cache.animationEnable == true) {
            itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    animator.startFocusGainAnimation()
                } else {
                    animator.startFocusLossAnimation()
                }
            }
        }
    }

    fun bind(photo: MediaPhoto, listener: PhotoListener) {
        binding.imageView.loadNetworkImage(
            photo.url.videoStorageUrl(),
            R.drawable.media_placeholder
        )

        // The listener is replaced on every bind so it holds the current photo.
        // bindingAdapterPosition is read at click time, so it reflects later moves and is
        // RecyclerView.NO_POSITION (-1) if the item was removed.
        itemView.setOnClickListener {
            listener.onPhotoClicked(photo, bindingAdapterPosition)
        }
    }

    fun recycle() {
        animator.cancel()
    }
}
