/*
 * Shows each NameValueModel as a tappable row whose icon reflects its isSelected flag, and flips
 * that flag in place when the row is clicked. The adapter keeps the caller's list and changes its
 * items directly, so the owner can read the selections back from items later. A click toggles the
 * flag and then asks for the row to be redrawn, which runs bindModel again and swaps the icon.
 */
package com.syveria.android.tv.welcome.feedback

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.model.NameValueModel
import com.syveria.android.tv.databinding.MediaFeedbackHolderBinding
import com.syveria.resources.R

class MediaFeedbackAdapter(val items: List<NameValueModel>) :
    RecyclerView.Adapter<MediaFeedbackAdapter.MediaFeedbackHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaFeedbackHolder {
        return MediaFeedbackHolder(MediaFeedbackHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: MediaFeedbackHolder, position: Int) {
        holder.bindModel(items[position])
    }

    /**
     * Declared inner so the click listener can reach the adapter's items and notifyItemChanged.
     */
    inner class MediaFeedbackHolder(private val binding: MediaFeedbackHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        fun bindModel(item: NameValueModel) {
            binding.root.text = item.name
            // A checked circle marks a selected item and a plain circle an unselected one, set on
            // every bind so a reused holder never keeps a stale icon.
            if (item.isSelected) {
                binding.root.icon =
                    ContextCompat.getDrawable(binding.root.context, R.drawable.circle_check)
            } else {
                binding.root.icon =
                    ContextCompat.getDrawable(binding.root.context, R.drawable.circle)
            }

            // Toggle the selection of the clicked item and redraw it
            binding.root.setOnClickListener {
                // The position is read when the click happens, so the toggle hits the item this
                // holder currently shows.
                items[bindingAdapterPosition].isSelected = !items[bindingAdapterPosition].isSelected

                // Rebinding this row picks up the new flag, for example turning circle into
                // circle_check.
                notifyItemChanged(bindingAdapterPosition)
            }
        }
    }
}
