/*
 * Shows linked devices in a D-pad list, one row per device, with the model as title and the device
 * and platform as subtitle. The adapter diffs submitted lists by device id. The holder fills the
 * row's two text views, and a click on a row hands that device to the shared callback.
 */
package com.syveria.android.tv.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.LinkDevice
import com.syveria.android.tv.databinding.LinkDeviceHolderBinding

class DeviceDataAdapter(
    private val callback: SharedCallback<LinkDevice>
) : ListAdapter<LinkDevice, DeviceDataAdapter.DeviceViewHolder>(object :
    DiffUtil.ItemCallback<LinkDevice>() {
    override fun areItemsTheSame(oldItem: LinkDevice, newItem: LinkDevice): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: LinkDevice, newItem: LinkDevice): Boolean {
        // Every matched pair counts as changed, so each new list rebinds all rows that remain.
        return false
    }

}) {
    class DeviceViewHolder(private val binding: LinkDeviceHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {
        fun bindData(model: LinkDevice) {
            binding.title.text = model.model
            // Device A on platform B gives the subtitle "A  •  B", with two spaces on each side of
            // the dot.
            binding.subTitle.text = model.device + "  •  " + model.platform
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val binding = LinkDeviceHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeviceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindData(item)
        holder.itemView.setOnClickListener {
            // The position is read at click time instead of being captured at bind, so a row moved
            // by a later diff still reports its current device. NO_POSITION means the holder is no
            // longer bound, and the click is then ignored.
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) {
                callback.onCallback(getItem(current))
            }
        }
    }
}
