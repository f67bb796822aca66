/*
 * Lays out EPG channels horizontally in a D-pad RecyclerView, optionally with a trailing load-more
 * tile and full-width rows. With pagination on, getItemCount adds one slot, and onBindViewHolder
 * turns that last slot into the tile, whose click calls onLoadMore. Other slots show the channel
 * icon and send presses to onChannelPressed. Each bind installs a fresh focus listener that
 * reports the highlighted channel, or null, to ChannelListListener and animates when
 * SharedManager.cache allows it. recycle removes that listener, so a reused view reports nothing
 * until it is bound again.
 */
package com.syveria.android.tv.adapter.holder.shared

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadAsset
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.listeners.ChannelListListener
import com.syveria.android.tv.databinding.ChannelHorizontalAdapterItemBinding
import com.syveria.android.tv.widget.common.ItemAnimator
import timber.log.Timber

/**
 * Horizontal channel adapter
 */
class ChannelListAdapter(
    private val callback: ChannelListListener,
    private val isPagination: Boolean = false,
    private val isFlex: Boolean = false
) :
    RecyclerView.Adapter<ChannelListAdapter.ChannelListHolder>() {
    /**
     * Holds only real channels; the load-more slot is not stored here.
     */
    private var list = listOf<EpgChannel>()

    @SuppressLint("NotifyDataSetChanged")
    fun replaceList(newList: List<EpgChannel>) {
        this.list = newList
        notifyDataSetChanged()
    }

    inner class ChannelListHolder(val binding: ChannelHorizontalAdapterItemBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {
        private val animator = ItemAnimator(binding.root)

        override fun onViewHolderSelected() {
        }

        override fun onViewHolderDeselected() {

        }


        /**
         * Both focus gain and focus loss report null, so highlighting the tile clears any channel
         * shown by the listener.
         */
        fun bindLoadMore(listener: ChannelListListener) {
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    listener.onChannelHighlighted(null)

                    if (SharedManager.cache.animationEnable) {
                        animator.startFocusGainAnimation()
                    }
                } else {
                    listener.onChannelHighlighted(null)

                    if (SharedManager.cache.animationEnable) {
                        animator.startFocusLossAnimation()
                    }
                }
            }

            // The tile reuses the channel layout by hiding the icon and showing the learn-more
            // button, which bind reverses.
            binding.imageView.visibility = View.GONE
            binding.btnLearnMore.visibility = View.VISIBLE
        }


        fun bind(model: EpgChannel, listener: ChannelListListener) {
            // Visibility is reset because this holder may have shown the load-more tile before.
            binding.imageView.visibility = View.VISIBLE
            binding.btnLearnMore.visibility = View.GONE

            Timber.v("ChannelIcon: ${model.channelIcon()}")

            // A local asset takes priority. Only without one is the channel icon fetched from the
            // network, with channel_holder as the fallback.
            if (model.iconAsset != null)
                binding.imageView.loadAsset(model.iconAsset)
            else
                binding.imageView.loadNetworkImage(model.channelIcon(), R.drawable.channel_holder)

            // The listener captures this model, so it has to be replaced on every bind. Losing
            // focus reports null.
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    listener.onChannelHighlighted(model)

                    if (SharedManager.cache.animationEnable) {
                        animator.startFocusGainAnimation()
                    }
                } else {
                    listener.onChannelHighlighted(null)

                    if (SharedManager.cache.animationEnable) {
                        animator.startFocusLossAnimation()
                    }
                }
            }
        }

        fun recycle() {
            // Clearing the listener keeps a recycled view from reporting its old channel if focus
            // changes before the next bind.
            binding.root.onFocusChangeListener = null
            animator.cancel()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChannelListHolder {
        val binding = ChannelHorizontalAdapterItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ChannelListHolder(binding)
    }

    override fun onBindViewHolder(holder: ChannelListHolder, position: Int) {
        // isFlex is fixed per adapter, so every row of a flex adapter is stretched to the parent
        // width.
        if (isFlex)
            holder.binding.root.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

        // The slot after the last channel exists only with pagination. For 10 channels, positions
        // 0 to 9 are channels and position 10 is the tile. Returning early avoids reading
        // list[10], which is out of range.
        if (isPagination && position == list.size) {
            holder.bindLoadMore(callback)
            holder.itemView.setOnClickListener { callback.onLoadMore() }
            return
        }

        holder.bind(list[position], callback)
        // Each bind replaces the click listener, so a view reused after being the tile stops
        // calling onLoadMore.
        holder.itemView.setOnClickListener { callback.onChannelPressed(list[position]) }
    }

    override fun onViewRecycled(holder: ChannelListHolder) {
        super.onViewRecycled(holder)
        // Drops the focus listener and cancels the animation before the view is reused.
        holder.recycle()
    }

    /**
     * Adds one slot for the load-more tile when paginating, so even an empty list shows the tile.
     */
    override fun getItemCount(): Int =
        if (isPagination) list.size + 1
        else list.size

}
