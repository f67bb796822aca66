/*
 * Shows cast streams as cards with a title, the actor's name and a backdrop image, and reports the
 * tapped stream through the callback. replaceList swaps the whole list and redraws every row
 * without diffing. Focus scale animations run only when the shared cache enables them, and
 * recycling a holder cancels its animation.
 */
package com.syveria.android.tv.media.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaCastStream
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.databinding.MediaStreamHolderBinding
import com.syveria.android.tv.widget.common.ItemAnimator
import com.syveria.resources.R

class MediaStreamListAdapter(private val callback: SharedCallback<MediaCastStream>) :
    RecyclerView.Adapter<MediaStreamListAdapter.MediaStreamHolder>() {
    private var list: List<MediaCastStream> = listOf()

    /**
     * Keeps the given list reference instead of copying it. notifyDataSetChanged rebinds every
     * visible row, even when most items are unchanged.
     */
    fun replaceList(newList: List<MediaCastStream>) {
        list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaStreamHolder {
        val binding =
            MediaStreamHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MediaStreamHolder(binding)
    }

    override fun onBindViewHolder(holder: MediaStreamHolder, position: Int) {
        holder.bind(list[position])
        holder.itemView.setOnClickListener {
            callback.onCallback(list[position])
        }
    }

    override fun onViewRecycled(holder: MediaStreamHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount(): Int = list.size

    class MediaStreamHolder(private val binding: MediaStreamHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {
        /**
         * Each holder owns one animator bound to its root view, so animations never carry across
         * holders.
         */
        private val animator =
            ItemAnimator(binding.root)

        init {
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (!SharedManager.cache.animationEnable) return@setOnFocusChangeListener
                if (hasFocus)
                    animator.startFocusGainAnimation()
                else
                    animator.startFocusLossAnimation()
            }
        }

        fun bind(model: MediaCastStream) {
            binding.textView.text = model.title
            // A stream without an actor sets a null subtitle.
            binding.textSubTitle.text = model.actor?.name
            // The relative backdrop path is turned into a full storage URL, and a missing path
            // passes null along with the placeholder drawable.
            binding.imageView.loadNetworkImage(
                model.backdropPath?.let { videoStorageUrl(it) },
                R.drawable.video_placeholder
            )
        }

        fun recycle() {
            // Cancels any running focus animation so a reused view does not finish an animation
            // started for the previous item.
            animator.cancel()
        }

        override fun onViewHolderDeselected() {}

        override fun onViewHolderSelected() {}
    }
}
