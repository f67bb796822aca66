package com.syveria.android.tv.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.syveria.android.sdk.model.CasMessageModel
import com.syveria.android.tv.databinding.CasMessageHolderBinding

/**
 * The account's messages, newest as the server orders them; messages carry no id, so a row is
 * the same message only as the same object.
 */
class CasMessageAdapter : ListAdapter<CasMessageModel, CasMessageViewHolder>(object :
    DiffUtil.ItemCallback<CasMessageModel>() {
    override fun areItemsTheSame(oldItem: CasMessageModel, newItem: CasMessageModel): Boolean {
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: CasMessageModel, newItem: CasMessageModel): Boolean {
        return oldItem.readAt == newItem.readAt
    }
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CasMessageViewHolder {
        return CasMessageViewHolder(
            CasMessageHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: CasMessageViewHolder, position: Int) {
        holder.bindHolder(getItem(position))
    }
}
