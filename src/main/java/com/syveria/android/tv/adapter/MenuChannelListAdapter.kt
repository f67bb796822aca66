/*
 * Shows EPG channels as a DPad-navigable list of rows, each with its name, number, icon and a
 * selection indicator. Rows are diffed and keyed by channel id. Each holder registers its click
 * and focus listeners once and passes whatever channel was most recently bound to the shared
 * MenuListener.
 */
package com.syveria.android.tv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.tv.databinding.MenuChannelHolderBinding
import com.syveria.android.tv.listeners.MenuListener
import com.syveria.resources.R

class MenuChannelListAdapter(private val listener: MenuListener) :
    ListAdapter<EpgChannel, MenuChannelListAdapter.MenuChannelHolder>(
        object : DiffUtil.ItemCallback<EpgChannel>() {
            override fun areItemsTheSame(oldItem: EpgChannel, newItem: EpgChannel): Boolean {
                return oldItem.id == newItem.id
            }

            /**
             * Only id and isSelected are compared, so a change of name, number or icon under the
             * same id and selection is not rebound; toggling isSelected is what causes a rebind.
             */
            override fun areContentsTheSame(oldItem: EpgChannel, newItem: EpgChannel): Boolean {
                return oldItem.id == newItem.id
                        && oldItem.isSelected == newItem.isSelected
            }
        }
    ) {

    init {
        // Stable ids come from getItemId, which uses the channel id, so ids should be unique
        // within a submitted list.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuChannelHolder {
        return MenuChannelHolder(
            binding = MenuChannelHolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ),
            listener = listener
        )
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).id
    }

    override fun onBindViewHolder(holder: MenuChannelHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onViewRecycled(holder: MenuChannelHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class MenuChannelHolder(
        private val binding: MenuChannelHolderBinding,
        private val listener: MenuListener
    ) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        /**
         * Written by bind and read by the init listeners when an event fires, so bind must run
         * before any click or focus arrives.
         */
        private lateinit var item: EpgChannel

        init {
            itemView.setOnClickListener {
                listener.onChannelClick(item)
            }

            itemView.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) listener.onChannelFocused(item)
            }
        }

        /**
         * The DPad list calls this when the holder becomes its selected row; only the title's
         * state changes, while root.isSelected follows the data.
         */
        override fun onViewHolderSelected() {
            super.onViewHolderSelected()
            binding.textTitle.isSelected = true
        }

        override fun onViewHolderDeselected() {
            super.onViewHolderDeselected()
            binding.textTitle.isSelected = false
        }

        fun bind(item: EpgChannel) {
            this.item = item

            binding.apply {
                // An indicator that is GONE stays hidden whatever the selection; otherwise
                // INVISIBLE keeps its space so every row lines up.
                if (indicator.visibility != View.GONE) {
                    indicator.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
                }

                root.isSelected = item.isSelected
                textTitle.text = item.localizedName
                textSubTitle.text = item.channelNo.toString()

                imageView.loadNetworkImage(
                    item.channelIcon(),
                    R.drawable.navigation_tv
                )
            }
        }

        fun recycle() {

        }
    }
}
