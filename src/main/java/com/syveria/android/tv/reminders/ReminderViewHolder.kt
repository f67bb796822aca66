/*
 * Binds a Reminder to a list row, reading the title, icon and channel_id from its meta map and
 * formatting its time. The channel is found among SharedManager.safeChannels() by comparing each
 * id as text with channel_id. That channel supplies the name, the number and a fallback icon.
 */
package com.syveria.android.tv.reminders

import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.model.Reminder
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.databinding.ReminderHolderBinding
import java.util.Date

class ReminderViewHolder(
    private val binding: ReminderHolderBinding,
): RecyclerView.ViewHolder(binding.root), DpadViewHolder {
    fun recycle() {}

    fun bind(item: Reminder) {
        item.meta["icon"]?.let {
            binding.imageView.loadNetworkImage(it)
        }
        binding.channelProgramTitle.text = item.meta["title"]
        // The pattern gives an abbreviated month, day, year and a 12-hour clock with an AM/PM
        // marker.
        binding.channelProgramTime.text = Date(item.time).format("MMM dd, yyyy hh:mm a")
        var channel = SharedManager.safeChannels().firstOrNull {
            it.id.toString() == item.meta["channel_id"]
        }

        // With no matching channel, the name, number and fallback icon are cleared.
        channel?.let {
            binding.channelName.text = it.localizedName
            binding.channelNo.text = it.channelNo.toString()
            // Fall back to the channel icon when the reminder has none
            if(item.meta["icon"] == null) {
                binding.imageView.loadNetworkImage(it.channelIcon())
            }
        } ?: run {
            // Clearing these explicitly keeps a recycled holder from showing the previous
            // reminder's channel text.
            binding.channelName.text = null
            binding.channelNo.text = null
            if(item.meta["icon"] == null) {
                binding.imageView.loadNetworkImage(null)
            }
        }

    }

}
