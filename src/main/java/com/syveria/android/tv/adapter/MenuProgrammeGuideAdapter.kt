/*
 * Shows the programmes of a channel as a DPad-navigable list with title, time range and a
 * notification button. Rows are diffed by programme id, and stable ids are not enabled. Instead of
 * passing items, holders report adapter positions to the MenuListener, so the listener has to look
 * the programme up itself in the list it submitted.
 */
package com.syveria.android.tv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.utils.isPastDate
import com.syveria.android.tv.databinding.MenuProgrammeGuideHolderBinding
import com.syveria.android.tv.listeners.MenuListener

class MenuProgrammeGuideAdapter(private val listener: MenuListener) :
    ListAdapter<EpgChannelProgram, MenuProgrammeGuideAdapter.MenuProgrammeGuideHolder>(
        object : DiffUtil.ItemCallback<EpgChannelProgram>() {
            override fun areItemsTheSame(
                oldItem: EpgChannelProgram,
                newItem: EpgChannelProgram
            ): Boolean {
                return oldItem.id == newItem.id
            }

            /**
             * Title and time are not compared, so a programme that changes under the same id and
             * selection is not rebound.
             */
            override fun areContentsTheSame(
                oldItem: EpgChannelProgram,
                newItem: EpgChannelProgram
            ): Boolean {
                return oldItem.id == newItem.id
                        && oldItem.isSelected == newItem.isSelected
            }
        }
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuProgrammeGuideHolder {
        return MenuProgrammeGuideHolder(
            binding = MenuProgrammeGuideHolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ),
            listener = listener
        )
    }

    override fun onBindViewHolder(holder: MenuProgrammeGuideHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onViewRecycled(holder: MenuProgrammeGuideHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class MenuProgrammeGuideHolder(
        private val binding: MenuProgrammeGuideHolderBinding,
        private val listener: MenuListener
    ) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {


        init {

            // Set once per holder, with the position read when focus arrives:
            // bindingAdapterPosition counts within this adapter and is RecyclerView.NO_POSITION
            // (-1) when the row no longer maps to an item.
            itemView.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) listener.onProgrammeFocus(bindingAdapterPosition)
            }
        }

        fun bind(item: EpgChannelProgram) {
            binding.apply {

                textTitle.text = item.title
                textSubTitle.text = item.formattedProgrammeTime()
                // The button is removed for a programme whose startAt isPastDate reports as past,
                // and GONE also frees its space.
                btnNotification.visibility = if(item.startAt.isPastDate()) View.GONE else View.VISIBLE

                // Replaced on every bind, this listener reports absoluteAdapterPosition, which
                // counts from the RecyclerView, unlike the focus listener's position. The two
                // differ only when this adapter is nested inside another, such as a ConcatAdapter.
                itemView.setOnClickListener {
                    listener.onProgrammeClick(absoluteAdapterPosition)
                }
            }
        }

        fun recycle() {

        }

    }
}
