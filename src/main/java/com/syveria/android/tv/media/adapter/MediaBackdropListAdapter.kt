/*
 * Shows media items as backdrop cards with an optional trailing load-more cell. getItemCount adds
 * one slot when loadMoreItemListener is set, and onBindViewHolder turns that slot into a bare
 * button. Every other slot shows a title and backdrop and reports clicks to the callback. Each
 * bound card also reports focus to the listener set through setItemFocusListener, passing the
 * model on gain and null on loss, and animates through ItemAnimator when the shared cache enables
 * animation. Recycling removes that focus listener and cancels the animation.
 */
package com.syveria.android.tv.media.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.databinding.MovieItemHolderBinding
import com.syveria.android.tv.widget.common.ItemAnimator

class MediaBackdropListAdapter(private val callback: SharedCallback<MediaDataModel>) :
    RecyclerView.Adapter<MediaBackdropListAdapter.MediaBackdropHolder>() {

    private var list: List<MediaDataModel> = listOf()
    /**
     * A non-null value adds the load-more slot at the end; assigning it alone does not notify
     * RecyclerView.
     */
    var loadMoreItemListener: View.OnClickListener? = null

    private var itemFocusSelectionListener: SharedCallback<MediaDataModel?>? = null

    fun setItemFocusListener(focusItem: SharedCallback<MediaDataModel?>) {
        itemFocusSelectionListener = focusItem
    }

    fun replaceList(newList: List<MediaDataModel>) {
        list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaBackdropHolder {
        val rowItemBinding =
            MovieItemHolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        return MediaBackdropHolder(rowItemBinding)
    }

    override fun onBindViewHolder(holder: MediaBackdropHolder, position: Int) {
        // The extra last item acts as the "load more" button
        if (null != loadMoreItemListener && position == itemCount - 1) {
            holder.itemView.setOnClickListener(loadMoreItemListener)
            holder.binding.textView.visibility = View.INVISIBLE
            holder.binding.subTitle.visibility = View.INVISIBLE
            holder.binding.progressBar.visibility = View.INVISIBLE
            holder.binding.durationText.visibility = View.INVISIBLE
            holder.binding.imageView.visibility = View.INVISIBLE
            holder.binding.btnLoadMore.visibility = View.VISIBLE
            return
        } else {
            // Real cards restore the views that an earlier load-more bind may have hidden, since
            // holders are reused for both kinds of slot.
            holder.binding.textView.visibility = View.VISIBLE
            holder.binding.subTitle.visibility = View.VISIBLE
            holder.binding.durationText.visibility = View.VISIBLE
            holder.binding.imageView.visibility = View.VISIBLE
            holder.binding.btnLoadMore.visibility = View.GONE

        }
        // The focus listener is passed on each bind because the holder keeps no reference to it.
        holder.bind(list[position], itemFocusSelectionListener)
        holder.itemView.setOnClickListener {
            callback.onCallback(list[position])
        }

    }

    override fun onViewRecycled(holder: MediaBackdropHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount(): Int {
        return if (null != loadMoreItemListener) list.size + 1 else list.size
    }

    class MediaBackdropHolder(val binding: MovieItemHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        private val animator: ItemAnimator = ItemAnimator(binding.root)

        fun bind(model: MediaDataModel, itemFocusSelectionListener: SharedCallback<MediaDataModel?>?) {
            binding.textView.text = model.titleLocation
            binding.imageView.loadNetworkImage(model.backdropPath?.videoStorageUrl())

            // A new focus listener captures this model and replaces the one from the previous
            // bind.
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    itemFocusSelectionListener?.onCallback(model)
                    if (SharedManager.cache.animationEnable) {
                        animator.startFocusGainAnimation()
                    }
                } else {
                    // On focus loss the listener gets null rather than the model that lost focus.
                    itemFocusSelectionListener?.onCallback(null)
                    if (SharedManager.cache.animationEnable) {
                        animator.startFocusLossAnimation()
                    }
                }
            }



        }

        fun recycle() {
            // Clearing the listener stops a recycled view from reporting the model it showed
            // before being rebound.
            binding.root.setOnFocusChangeListener(null)
            animator.cancel()
        }

        override fun onViewHolderDeselected() {}

        override fun onViewHolderSelected() {}

    }

}
