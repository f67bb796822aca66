/*
 * Adapter that always shows a single header row with a title and an optional subtitle, read from
 * its mutable fields at bind time rather than from the submitted list. The row count is fixed at
 * one, so the Int list given to the ListAdapter never sets how many rows appear, and its items are
 * never read. An optional edge offset is applied as a left margin to the bound row.
 */
package com.syveria.android.tv.settings.header

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.layoutmanager.DpadLayoutParams
import com.syveria.android.tv.databinding.SectionAdapterHolderBinding

class PreferenceListHeader(
    private val edgeOff: Int? = null,
) : ListAdapter<Int, PreferenceListHeader.SectionViewHolder>(DIFF_CALLBACK) {

    /**
     * Read on every bind, so a new value shows only when the row is rebound.
     */
    var sectionTitle: String? = null
    var sectionSubTitle: String? = null

    class SectionViewHolder(private val binding: SectionAdapterHolderBinding) : RecyclerView.ViewHolder(binding.root),
        DpadViewHolder {

        fun bind(
            title: String?,
            subTitle: String?,
        ) {
            binding.textView.text = title
            // A null subtitle hides the view with GONE, so it takes no space in the layout.
            if (subTitle != null) {
                binding.subTitle.visibility = View.VISIBLE
                binding.subTitle.text = subTitle
            } else {
                binding.subTitle.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder =
        SectionViewHolder(
            SectionAdapterHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.bind(sectionTitle, sectionSubTitle)
        if (edgeOff != null) {
            val layoutParams = holder.itemView.layoutParams
            (layoutParams as? DpadLayoutParams).apply {
                this?.leftMargin = edgeOff
            }
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Int>() {
            override fun areItemsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem

            override fun areContentsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem
        }
    }

    // The header always shows exactly one row.
    override fun getItemCount(): Int = 1

}
