/*
 * Diffs partner lists by id through ListAdapter. It inflates one image holder per cell and binds
 * each partner by position.
 */
package com.syveria.android.tv.fragment.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.syveria.android.sdk.model.PaymentPartner
import com.syveria.android.tv.databinding.ListImageHolderBinding

/**
 * Logo grid of the payment partners a purchase can be paid with.
 */
class PaymentCollectionAdapter :
    ListAdapter<PaymentPartner, GridItemViewHolder>(object : DiffUtil.ItemCallback<PaymentPartner>() {
        override fun areItemsTheSame(oldItem: PaymentPartner, newItem: PaymentPartner): Boolean =
            oldItem.id == newItem.id

        /**
         * Only id and logo count as content, so a change in any other field does not rebind the
         * cell.
         */
        override fun areContentsTheSame(oldItem: PaymentPartner, newItem: PaymentPartner): Boolean =
            oldItem.id == newItem.id && oldItem.logo == newItem.logo
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridItemViewHolder =
        GridItemViewHolder(ListImageHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: GridItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // Calls the holder's recycle before its view is reused for another partner.
    override fun onViewRecycled(holder: GridItemViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }
}
