/*
 * Shows a list of scheduled recordings, one row per EpgProgrammeRecording. Rows are filled from
 * the list last passed to submitList. DiffUtil matches rows by id and rebinds a row only when one
 * of its displayed fields changed. Each bound row sends its current item to the shared listener
 * when clicked.
 */
package com.syveria.android.tv.catchup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.network.catchupStorageUrl
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.adapter.holder.BaseRecyclerViewHolder
import com.syveria.android.tv.databinding.RecordingScheduleHolderBinding

class HomeCatchupScheduleAdapter(
    private val listener: SharedCallback<EpgProgrammeRecording>,
) : ListAdapter<EpgProgrammeRecording, HomeCatchupScheduleAdapter.HomeCatchupScheduleHolder>(
    object : DiffUtil.ItemCallback<EpgProgrammeRecording>() {
        /**
         * Rows with equal ids count as the same entry, so DiffUtil can move or update an existing
         * row instead of removing and inserting it.
         */
        override fun areItemsTheSame(
            oldItem: EpgProgrammeRecording,
            newItem: EpgProgrammeRecording
        ): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Only fields the holder displays are compared, so a change in any other field does not
         * rebind the row.
         */
        override fun areContentsTheSame(
            oldItem: EpgProgrammeRecording,
            newItem: EpgProgrammeRecording
        ): Boolean {
            return oldItem.title == newItem.title &&
                oldItem.content == newItem.content &&
                oldItem.icon == newItem.icon &&
                oldItem.startAt == newItem.startAt &&
                oldItem.repeat == newItem.repeat &&
                oldItem.isCanceled == newItem.isCanceled &&
                oldItem.isConflicting == newItem.isConflicting
        }
    }
) {
    class HomeCatchupScheduleHolder(private val binding: RecordingScheduleHolderBinding) :
        BaseRecyclerViewHolder(binding.root) {

        fun bind(item: EpgProgrammeRecording, listener: SharedCallback<EpgProgrammeRecording>?) {
            binding.textTitle.text = item.title
            binding.textSubTitle.text = item.content
            binding.imageView.loadNetworkImage(
                item.icon?.catchupStorageUrl()
            )

            // The start-time entry is always present, while the repeat and cancelled labels drop
            // out when not set; for example a repeating, uncancelled item reads "<start time>  -
            // Repeat Series".
            binding.textMeta.text = listOfNotNull(
                item.startAt?.format("MMM dd, yyyy hh:mm a") ?: "",
                if (item.repeat == true) {
                    "Repeat Series"
                } else {
                    null
                },
                if (item.isCanceled == true) {
                    "Cancelled"
                } else {
                    null
                }
            ).joinToString("  -  ")

            // The listener is replaced on each bind, so a reused row always reports the item it
            // currently shows.
            binding.root.setOnClickListener {
                listener?.onCallback(item)
            }

            // Both branches set visibility because holders are reused; without GONE, a row bound
            // after a conflicting item would keep showing the warning.
            if (item.isConflicting == true) {
                binding.textError.text =
                    "This program has a recording conflict with another scheduled recording."
                binding.textError.visibility = View.VISIBLE
            } else {
                binding.textError.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeCatchupScheduleHolder {
        // Inflate ~ Bind View
        val binding = RecordingScheduleHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return HomeCatchupScheduleHolder(binding)
    }

    override fun onBindViewHolder(holder: HomeCatchupScheduleHolder, position: Int) {
        // getItem reads from the list most recently submitted through submitList.
        holder.bind(getItem(position), listener)
    }

    // Runs when a row leaves the screen and its holder goes back to the pool, before it is bound
    // to another item.
    override fun onViewRecycled(holder: HomeCatchupScheduleHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }
}
