/*
 * Adapter for the channels inside one row. replaceList() swaps in a whole list and its listener,
 * and each ChannelViewModel shows one channel's icon. A focus change reports the focused channel,
 * or null on focus loss, to ChannelListListener before any focus animation runs. A click reports
 * the bound channel.
 */
package com.syveria.android.tv.adapter.holder.channel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.tv.R
import com.syveria.android.tv.listeners.ChannelListListener
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.ItemAnimator
import timber.log.Timber

class ChannelNestedAdapter(private val config: HorizontalListConfig) :
    RecyclerView.Adapter<ChannelNestedAdapter.ChannelViewModel>() {

    private var list: List<EpgChannel> = listOf()
    private var channelListListener: ChannelListListener? = null

    /**
     * Only the reference is replaced and everything is redrawn with notifyDataSetChanged, with no
     * diffing; the listener, null by default, is used by the binds that follow.
     */
    fun replaceList(newList: List<EpgChannel>, listener: ChannelListListener? = null) {
        list = newList
        channelListListener = listener
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ChannelViewModel {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                config.itemLayoutId,
                parent,
                false,
            )
        // Each holder receives animateFocusChanges once, at creation.
        return ChannelViewModel(view, config.animateFocusChanges)
    }

    override fun onBindViewHolder(
        holder: ChannelViewModel,
        position: Int,
    ) {
        val model = list[position]
        holder.bind(model, channelListListener)
    }

    override fun onViewRecycled(holder: ChannelViewModel) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount(): Int = list.size

    /**
     * Despite its name, this is a view holder; one instance is reused for different channels, so
     * listener and channel are fields overwritten on each bind.
     */
    class ChannelViewModel(private val root: View, private val animateFocusChanges: Boolean = true) :
        RecyclerView.ViewHolder(root),
        DpadViewHolder {

        private var listener: ChannelListListener? = null
        private var epgChannel: EpgChannel? = null
        private val animator: ItemAnimator = ItemAnimator(root)
        /**
         * Registered once per holder; it reads the fields when focus changes, so it reports the
         * channel and listener of the latest bind.
         */
        init {
            root.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    listener?.onChannelModelFocused(epgChannel)
                } else {
                    listener?.onChannelModelFocused(null)
                }

                // The listener calls above still run when animations are off; only the animation
                // is skipped.
                if (!animateFocusChanges) {
                    return@setOnFocusChangeListener
                }

                if (hasFocus) {
                    animator.startFocusGainAnimation()
                } else {
                    animator.startFocusLossAnimation()
                }
            }
        }

        fun bind(epgChannel: EpgChannel, listener: ChannelListListener?) {
            this.listener = listener
            this.epgChannel = epgChannel
            Timber.v(epgChannel.channelIcon())
            // The lambda captures this bind's channel and listener, replacing the click listener
            // from any earlier bind.
            root.setOnClickListener { listener?.onChannelClick(epgChannel) }
            root.findViewById<ImageView>(R.id.imageView).loadNetworkImage(epgChannel.channelIcon(),com.syveria.resources.R.drawable.navigation_tv)
        }

        /**
         * Only the animation is cancelled; the listener and channel stay set until the next bind
         * overwrites them.
         */
        fun recycle() {
            animator.cancel()
        }
    }
}
