/*
 * Shows EPG programmes in a RecyclerView whose list is swapped whole through replaceList. Each row
 * shows the programme's title, icon, live badge, channel name, start time and duration, and a
 * click sends that programme to the callback. When animations are enabled in the shared cache, a
 * holder scales on focus gain and loss, and any running animation is cancelled when the view is
 * recycled.
 */
package com.syveria.android.tv.fragment.search

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.isToday
import com.syveria.android.tv.databinding.ChannelProgramHolderBinding
import com.syveria.android.tv.widget.common.ItemAnimator

class ChannelGuideAdapter(
    private val callback: SharedCallback<EpgChannelProgram>
) : RecyclerView.Adapter<ChannelGuideAdapter.ChannelGuideAdapterHolder>() {
    private var list: List<EpgChannelProgram> = emptyList()

    /**
     * Every row is rebound on each replacement, with no diffing between the old and new lists.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceList(newList: List<EpgChannelProgram>) {
        list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ChannelGuideAdapterHolder {
        return ChannelGuideAdapterHolder(
            ChannelProgramHolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ChannelGuideAdapterHolder, position: Int) {
        holder.bind(list[position])
        // Reads the programme at the position captured at bind time; replaceList rebinds all rows,
        // so this listener is reset after each swap.
        holder.itemView.setOnClickListener {
            callback.onCallback(list[position])
        }
    }

    /**
     * Stops any running scale animation so the reused view does not carry it over to the next
     * programme.
     */
    override fun onViewRecycled(holder: ChannelGuideAdapterHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ChannelGuideAdapterHolder(
        private val binding: ChannelProgramHolderBinding
    ) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        // ============ SCALE ANIMATION SUPPORT =============
        private var animator: ItemAnimator? = null

        /**
         * The animation setting is read once when the holder is created, so changing it later only
         * affects holders created afterwards.
         */
        init {
            if (SharedManager.cache.animationEnable) {
                animator = ItemAnimator(binding.root)
                binding.root.onFocusChangeListener = View.OnFocusChangeListener { itemView, hasFocus ->
                    if (hasFocus) {
                        animator?.startFocusGainAnimation()
                    } else {
                        animator?.startFocusLossAnimation()
                    }
                }
            }
        }

        fun bind(model: EpgChannelProgram) {
            binding.textView.text = model.title
            binding.imageView.loadNetworkImage(model.icon?.omsStorageUrl())
            binding.live.visibility = if (model.isCurrentProgramme()) View.VISIBLE else View.GONE

            // get name đài
            val channel = SharedManager.channelAll().firstOrNull {
                it.id == model.channelId
            }
            binding.subTitle.text = channel?.localizedName
            // The condition tests the stop time: a programme that ends today uses startTimeFormat,
            // and any other uses a pattern such as "05 Mar, 20:30 ".
            if (model.stopAt.isToday()) {
                binding.dateText.text = model.startTimeFormat
            } else {
                binding.dateText.text = model.startAt.format("dd MMM, HH:mm ")
            }
            binding.durationText.text = "~ ${model.durationDifferenceMinute()} min"
        }

        fun recycle() {
            animator?.cancel()
        }

        /**
         * Selection callbacks do nothing here; the visual focus effect comes from the focus
         * listener set in init.
         */
        override fun onViewHolderSelected() {
            // Nothing to do
        }

        override fun onViewHolderDeselected() {
            // Nothing to do
        }
    }
}
