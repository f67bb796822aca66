/*
 * Adapter for a single settings row that shows a title, an optional subtitle, an optional icon and
 * an optional switch. onBindViewHolder picks one of two sources: when item is set, the row is
 * filled from that SettingModelItem; otherwise it uses the separate title, subtitle, icon,
 * isChecked and stateChangeListener fields. Like the header adapter, it always reports one row and
 * never reads the submitted Int list.
 */
package com.syveria.android.tv.settings.header

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.databinding.PreferenceScreenListItemBinding
import com.syveria.android.tv.settings.SettingModelItem

class PreferenceScreenListItem : ListAdapter<Int, PreferenceScreenListItem.SectionViewHolder>(
    DIFF_CALLBACK
) {

    var sectionTitle: String? = null
    var sectionSubTitle: String? = null
    var icon: Int? = null
    var isChecked: Boolean = false
    var stateChangeListener: SharedCallback<Boolean>? = null
    /**
     * When non-null, this takes precedence over every field above in onBindViewHolder.
     */
    var item: SettingModelItem? = null

    class SectionViewHolder(private val binding: PreferenceScreenListItemBinding) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        fun bind(
            title: String?,
            subTitle: String?,
            icon: Int?,
            stateChangeListener: SharedCallback<Boolean>? = null
        ) {
            binding.title.text = title
            // A null icon leaves whatever image the view already holds.
            if (icon != null) {
                binding.icon.setImageResource(icon)
            }
            if (subTitle != null) {
                binding.subTitle.visibility = View.VISIBLE
                binding.subTitle.text = subTitle
            } else {
                binding.subTitle.visibility = View.GONE
            }

            // Without a listener the switch is hidden; onBindViewHolder has already detached any
            // earlier listener, so none stays attached.
            if (stateChangeListener == null) {
                binding.switchCompat.visibility = View.GONE
            } else {
                binding.switchCompat.visibility = View.VISIBLE
                binding.switchCompat.setOnCheckedChangeListener { _, isChecked ->
                    stateChangeListener.onCallback(isChecked)
                }
            }
        }

        fun bindItem(item: SettingModelItem) {
            if (item.iconResource != null) binding.icon.setImageResource(item.iconResource!!)
            binding.title.text = item.title
            // The let block ends in an assignment and yields Unit, which is non-null, so the run
            // branch executes only when subTitle is null.
            item.subTitle?.let {
                binding.subTitle.visibility = View.VISIBLE
                binding.subTitle.text = item.subTitle
            } ?: run {
                binding.subTitle.visibility = View.GONE
            }
            item.checked?.let {
                binding.switchCompat.visibility = View.VISIBLE
                binding.switchCompat.isChecked = it
            } ?: run {
                binding.switchCompat.visibility = View.GONE
                binding.switchCompat.setOnCheckedChangeListener(null)
            }
            binding.root.setOnClickListener {
                // Clicks on the whole row go to the item's listener with the clicked view; a null
                // listener makes the click do nothing.
                item.itemClickListener?.invoke(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder =
        SectionViewHolder(
            PreferenceScreenListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        if (item != null) holder.bindItem(item!!)
        else {
            // The listener is removed before isChecked is set so that the previous row's callback
            // does not fire for this programmatic change; bind then attaches the current listener.
            PreferenceScreenListItemBinding.bind(holder.itemView).switchCompat.run {
                setOnCheckedChangeListener(null)
                isChecked = this@PreferenceScreenListItem.isChecked
            }
            holder.bind(
                title = sectionTitle,
                subTitle = sectionSubTitle,
                icon = icon,
                stateChangeListener = stateChangeListener
            )
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Int>() {
            override fun areItemsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem

            override fun areContentsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem
        }
    }

    override fun getItemCount(): Int = 1
}
