/*
 * Shows one à la carte package info row bound from the EmptyStateData given to the constructor;
 * the submit button is the only view it wires. The inline diff callback treats items as the same
 * when they are equal and their contents as the same when their titles match. The fixed row count
 * and the constructor model mean submitted list items never change what is drawn.
 */
package com.syveria.android.tv.adapter.headers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.databinding.PackageAlacarteInfoHolderBinding

class PackageAlacarteHeader(private val model: EmptyStateData):
    ListAdapter<EmptyStateData, PackageAlacarteHeader.ViewHolder>(
        object : DiffUtil.ItemCallback<EmptyStateData>() {
            override fun areItemsTheSame(
                oldItem: EmptyStateData,
                newItem: EmptyStateData
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: EmptyStateData,
                newItem: EmptyStateData
            ): Boolean {
                // Only the title is compared, so changes to other fields do not count as a content
                // change.
                return oldItem.title == newItem.title
            }
        }
    ) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            PackageAlacarteInfoHolderBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(model)
    }

    // Exactly one row is reported, whatever list is submitted.
    override fun getItemCount(): Int {
        return 1
    }

    class ViewHolder(private val binding: PackageAlacarteInfoHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        fun bind(model: EmptyStateData) {
            // The click uses the model captured at bind time; a null primaryClickListener makes
            // the button do nothing.
            binding.btnSubmit.setOnClickListener {
                model.primaryClickListener?.onClick(it)
            }
        }
    }
}
