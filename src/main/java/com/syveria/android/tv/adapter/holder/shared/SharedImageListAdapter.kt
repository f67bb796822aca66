/*
 * Binds a fixed list of MediaProduction items to image cells and reports a click on a cell through
 * callback with that cell's item. Each holder owns an ItemAnimator that plays focus gain and loss
 * animations only while SharedManager.cache.animationEnable is set. Any running animation is
 * cancelled when the holder is recycled.
 */
package com.syveria.android.tv.adapter.holder.shared

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadAsset
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaProduction
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.databinding.ImageHolderBinding
import com.syveria.android.tv.widget.common.ItemAnimator

class SharedImageListAdapter(
    private val list: List<MediaProduction>,
    private val callback: SharedCallback<MediaProduction>
) : RecyclerView.Adapter<SharedImageListAdapter.ImageModelHolder>() {

    inner class ImageModelHolder(private val binding: ImageHolderBinding)
        : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        private val animator = ItemAnimator(binding.root)

        init {
            // The flag is read on every focus change, so switching it affects cells that are
            // already on screen.
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (SharedManager.cache.animationEnable) {
                    if (hasFocus) animator.startFocusGainAnimation()
                    else animator.startFocusLossAnimation()
                }
            }
        }

        override fun onViewHolderSelected() = Unit
        override fun onViewHolderDeselected() = Unit

        fun bind(model: MediaProduction) {
            // Clearing first cancels a Glide request left over from the view's previous item. It
            // also leaves the image empty when the model has neither a logo nor assets.
            Glide.with(binding.imageView).clear(binding.imageView)
            model.logo?.let { logo ->
                binding.imageView.loadNetworkImage(videoStorageUrl(logo))
            }

            // This runs after the logo request, so when both are present the asset load is issued
            // last.
            model.assets?.let {
                binding.imageView.loadAsset(it)
            }
        }

        fun recycle() = animator.cancel()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageModelHolder {
        val binding = ImageHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ImageModelHolder(binding)
    }

    override fun onBindViewHolder(holder: ImageModelHolder, position: Int) {
        holder.bind(list[position])
        // The listener is replaced on every bind and reads list at the position passed to this
        // bind.
        holder.itemView.setOnClickListener {
            callback.onCallback(list[position])
        }
    }

    override fun onViewRecycled(holder: ImageModelHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    /**
     * The count comes only from the list given to the constructor.
     */
    override fun getItemCount() = list.size
}
