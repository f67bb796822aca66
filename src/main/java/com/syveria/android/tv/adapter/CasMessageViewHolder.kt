/*
 * Binds one CasMessageModel into a message row: a dot that marks it unread, its tag, its title and
 * body, and its formatted creation time.
 */
package com.syveria.android.tv.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.model.CasMessageModel
import com.syveria.android.sdk.utils.format
import com.syveria.android.tv.databinding.CasMessageHolderBinding

class CasMessageViewHolder(private val binding: CasMessageHolderBinding) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {
    fun bindHolder(message: CasMessageModel) {
        binding.apply {
            // A null readAt means unread, so only those rows show the indicator.
            viewIndicator.visibility = if (message.readAt == null) View.VISIBLE else View.GONE
            textTag.text = message.tag
            // When data is null, the title and body are set to null and cleared.
            textTitle.text = message.data?.title
            textMessage.text = message.data?.message
            textTime.text = message.createdAt.format("MMM dd, yyyy hh:mm a")
        }
    }
}
