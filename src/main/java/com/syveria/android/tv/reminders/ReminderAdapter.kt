/*
 * Diffs reminders by id. On each bind it fills the holder and sets a click listener for the
 * reminder at that position.
 */
package com.syveria.android.tv.reminders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.Reminder
import com.syveria.android.tv.databinding.ReminderHolderBinding

/**
 * The stored reminders; a click hands that row's reminder to the listener.
 */
class ReminderAdapter(
    private val listener: SharedCallback<Reminder>,
) : ListAdapter<Reminder, ReminderViewHolder>(object : DiffUtil.ItemCallback<Reminder>() {
    override fun areItemsTheSame(oldItem: Reminder, newItem: Reminder): Boolean = oldItem.id == newItem.id

    /**
     * Only id and time count as content, so a reminder changed in any other field is not rebound.
     */
    override fun areContentsTheSame(oldItem: Reminder, newItem: Reminder): Boolean =
        oldItem.id == newItem.id && oldItem.time == newItem.time
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReminderViewHolder =
        ReminderViewHolder(ReminderHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ReminderViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The lambda captures the reminder bound now. A rebind replaces the listener, so clicks
        // always report the current item.
        holder.itemView.setOnClickListener { listener.onCallback(item) }
    }

    // The holder's recycle() runs before reuse.
    override fun onViewRecycled(holder: ReminderViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }
}
