/*
 * Shows a single header row for either a package or a channel subscription, with name, code or
 * call letter, cost and the date it ends. The row is built from the constructor values, not from
 * the submitted list, and getItemCount fixes the row count at one. When both a package and a
 * channel are given, the channel's fields overwrite the package's. An optional edge offset sets
 * the row's left margin.
 */
package com.syveria.android.tv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.layoutmanager.DpadLayoutParams
import com.syveria.android.sdk.model.AlacarteChannel
import com.syveria.android.sdk.model.AlacartePackage
import com.syveria.android.tv.databinding.AccountPackageHeaderHolderBinding
import com.syveria.resources.R
import timber.log.Timber

class ChannelPackageHeaderAdapter(private val edgeOff: Int? = null, private val packageModel: AlacartePackage? = null, private val channel: AlacarteChannel? = null) :
    ListAdapter<AlacartePackage, ChannelPackageHeaderAdapter.ViewHolder>(DIFF_CALLBACK) {

    class ViewHolder(private val binding: AccountPackageHeaderHolderBinding) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        fun bind(packageModel: AlacartePackage?, channel: AlacarteChannel?) {
            // With no package and no channel, the views keep the text they were inflated with.
            packageModel?.let {
                binding.textTitle.text = it.name
                binding.textSubTitle.text = it.code
                binding.textCost.text = binding.root.context.getString(R.string.account_package_cost, it.costFloat)
                binding.textDescription.text = binding.root.context.getString(R.string.account_package_subscription_til, it.deactivationDate)
                binding.trial.visibility = if (it.trial) View.VISIBLE else View.GONE
            }

            // This runs after the package block, so a channel replaces every field and always
            // hides the trial badge.
            channel?.let {
                binding.trial.visibility = View.GONE

                binding.textTitle.text = it.channel_name
                binding.textSubTitle.text = it.callLetter
                binding.textCost.text = binding.root.context.getString(R.string.account_package_cost, it.costFloat)
                binding.textDescription.text = binding.root.context.getString(R.string.account_channel_subscription_til, it.deactivationDate)
            }
        }
    }

    companion object {
        /**
         * Binding never reads list items, so this callback only decides how a submitted list is
         * diffed and does not change what the row shows.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<AlacartePackage> = object : DiffUtil.ItemCallback<AlacartePackage>() {
            override fun areItemsTheSame(oldItem: AlacartePackage, newItem: AlacartePackage): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: AlacartePackage, newItem: AlacartePackage): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(AccountPackageHeaderHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(packageModel, channel)
        // A null edgeOff leaves the margin as it is. Layout params that are not DpadLayoutParams
        // make the cast yield null, and nothing is set.
        edgeOff?.let {
            Timber.v(holder.itemView.layoutParams.toString())
            (holder.itemView.layoutParams as? DpadLayoutParams)?.leftMargin = it
        }
    }

    /**
     * Fixed at one, so the header shows even when no list, or an empty list, has been submitted.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
