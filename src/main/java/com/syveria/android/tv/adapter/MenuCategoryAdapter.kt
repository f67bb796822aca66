/*
 * Lists channel categories, each row showing a name, a two-digit count, an icon and a selection
 * indicator. Lists are diffed by category id, and the selected flag counts as content, so toggling
 * selection rebinds only the affected rows. The icon comes from a bundled drawable when one is
 * set. Otherwise it comes from the media thumbnail turned into a storage URL, and it is hidden
 * when neither exists.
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
import com.syveria.android.sdk.extentions.loadResource
import com.syveria.android.sdk.model.EpgChannelCategory
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.tv.databinding.MenuCategoryHolderBinding
import java.util.Locale

class MenuCategoryAdapter: ListAdapter<EpgChannelCategory, MenuCategoryAdapter.MenuCategoryHolder>(object : DiffUtil.ItemCallback<EpgChannelCategory>() {
    override fun areItemsTheSame(
        oldItem: EpgChannelCategory,
        newItem: EpgChannelCategory
    ): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: EpgChannelCategory,
        newItem: EpgChannelCategory
    ): Boolean {
        return oldItem.id == newItem.id && oldItem.isSelected == newItem.isSelected
    }

}) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuCategoryHolder {
        val binding = MenuCategoryHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MenuCategoryHolder(binding)
    }

    override fun onBindViewHolder(holder: MenuCategoryHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onViewRecycled(holder: MenuCategoryHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class MenuCategoryHolder(private val binding: MenuCategoryHolderBinding): RecyclerView.ViewHolder(binding.root), DpadViewHolder {
        fun bind(item: EpgChannelCategory) {
            // INVISIBLE rather than GONE keeps the indicator's space, so selected and unselected
            // rows keep the same layout.
            binding.indicator.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
            binding.root.isSelected = item.isSelected
            binding.textTitle.text = item.localizedName
            // Reset on every bind because a reused holder may have hidden the image for an earlier
            // item that had none.
            binding.imageView.visibility = View.VISIBLE
            // Locale.US keeps ASCII digits whatever the device locale. A count of 7 shows as 07,
            // and 123 stays 123.
            binding.textCount.text = String.format(Locale.US, "%02d", item.count)
            if (item.drawable != null) {
                binding.imageView.loadResource(item.drawable)
            } else if (item.media?.thumb != null) {
                binding.imageView.loadNetworkImage(item.media?.thumb?.omsStorageUrl())
            } else {
                binding.imageView.visibility = View.INVISIBLE
            }

        }

        fun recycle() {}
    }
}
