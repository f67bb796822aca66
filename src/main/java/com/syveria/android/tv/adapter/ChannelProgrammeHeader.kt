/*
 * Shows a single header row for an EPG programme with its title, content and a Play button.
 * Pressing Play looks up the programme's channel among SharedManager.safeChannels() by channelId
 * and passes it to ChannelListListener.onChannelClick. While the row is selected in the
 * DpadRecyclerView, a left D-pad press on Play calls the menu focus-out listener. The adapter
 * holds the programme and that listener and copies both into the holder on each bind. Set
 * menuFocusOutListener before the row binds, or rebind afterwards.
 */
package com.syveria.android.tv.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.ChannelProgrammeHeaderBinding
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.listeners.ChannelListListener
import com.syveria.android.tv.listeners.MenuFocusOutListener

class ChannelProgrammeHeader(var programme: EpgChannelProgram? = null, val listener: ChannelListListener) : ListAdapter<Int, ChannelProgrammeHeader.ViewHolder>(
    DIFF_CALLBACK) {

    class ViewHolder(private val binding: ChannelProgrammeHeaderBinding) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        private var menuFocusOutListener: MenuFocusOutListener? = null

        /**
         * Each button is an alignment sub-position, so the DpadRecyclerView can align on Play or
         * Learn More as focus moves between them.
         */
        private val subPositions = listOf(
                SubPositionAlignment(alignmentViewId = R.id.btnPlay),
                SubPositionAlignment(alignmentViewId = R.id.btnLearnMore)
        )

        override fun getSubPositionAlignments(): List<SubPositionAlignment> {
            return subPositions
        }

        override fun onViewHolderSelected() {
            super.onViewHolderSelected()
            // The key listener exists only while the holder is selected and is removed on
            // deselection. Returning true consumes the left press so normal focus search does not
            // run, and other keys return false and go on as usual.
            binding.btnPlay.setOnKeyListener { _, _, keyEvent ->

                when {
                    keycodeLeftDpad(keyEvent) -> {
                        menuFocusOutListener?.onFocusOutListener()
                        true
                    }
                    else -> false
                }
            }
        }

        override fun onViewHolderDeselected() {
            super.onViewHolderDeselected()
            binding.btnPlay.setOnKeyListener(null)
        }

        fun bindData(programme: EpgChannelProgram?, listener: ChannelListListener, menuFocusOutListener: MenuFocusOutListener?) {
            // Stored on the holder because the key listener reads it later, when selection
            // happens, not at bind time.
            this.menuFocusOutListener = menuFocusOutListener
            binding.textTitle.text = programme?.title
            binding.textSubTitle.text = programme?.content
            binding.btnPlay.setOnClickListener {
                // A null programme or no channel with a matching id leaves channel null, and the
                // click does nothing.
                val channel = programme?.let { item ->
                    SharedManager.safeChannels().firstOrNull {
                        it.id == item.channelId
                    }
                }

                channel?.let(listener::onChannelClick)
            }
        }
    }

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<Int> = object : DiffUtil.ItemCallback<Int>() {
            override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean {
                return oldItem == newItem
            }

        }
    }

    /**
     * Held here until bind copies it into the holder. A holder bound before this is set keeps a
     * null listener until the next bind.
     */
    private var menuFocusOutListener: MenuFocusOutListener? = null

    fun menuFocusOutListener(listener: MenuFocusOutListener) {
        menuFocusOutListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(ChannelProgrammeHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reads the mutable programme on every bind, so assigning a new programme shows only once
        // the row is bound again.
        holder.bindData(programme, listener, menuFocusOutListener)
    }

    /**
     * Always one row, whatever list has been submitted.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
