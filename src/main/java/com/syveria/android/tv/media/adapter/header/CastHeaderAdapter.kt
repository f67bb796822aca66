/*
 * Renders detail headers for MediaCastModel entries through a ListAdapter, which diffs submitted
 * lists by id and then by equality. bindData fills the photo, name, department, birth date, bio,
 * gender label and location. Missing text falls back to "N/A", and an empty department hides its
 * view. A watch-live button appears only for a stream whose URL starts with "http". Clicking it
 * sends that stream to the callback given to the adapter.
 */
package com.syveria.android.tv.media.adapter.header

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaCastModel
import com.syveria.android.sdk.model.MediaCastStream
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.databinding.CastHeaderHolderBinding

class CastHeaderAdapter(private val streamCallback: SharedCallback<MediaCastStream>) :
    ListAdapter<MediaCastModel, CastHeaderAdapter.CastHeaderViewHolder>(DIFF_CALLBACK) {

    var streamClickListener: View.OnClickListener? = null
        private set

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): CastHeaderViewHolder {
        val binding = CastHeaderHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CastHeaderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CastHeaderViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindData(item, streamCallback)
    }

    class CastHeaderViewHolder(private val binding: CastHeaderHolderBinding) : RecyclerView.ViewHolder(binding.root),
        DpadViewHolder {

        fun bindData(model: MediaCastModel, streamCallback: SharedCallback<MediaCastStream>) {
            binding.imageView.loadNetworkImage(model.profilePath?.videoStorageUrl())
            binding.textTitle.text = model.name
            binding.textRole.text = model.department
            // Visibility is set in both cases, so a reused holder never keeps the previous
            // member's state.
            binding.textRole.visibility = if (model.department.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.textBirthDate.text = model.birthDate ?: "N/A"
            binding.textAbout.text = model.bio ?: "N/A"
            // Only codes 1 and 2 get a label; any other value shows "N/A".
            binding.textGenre.text = when(model.gender) {
                1 -> "Male"
                2 -> "Female"
                else -> "N/A"
            }
            binding.textLocation.text = model.state ?: "N/A"

            // Stream
            if (model.stream == null || model.stream?.streamUrl.isNullOrEmpty() || model.stream?.streamUrl?.startsWith("http") == false) {
                binding.btnWatchLive.visibility = View.GONE
            } else {
                binding.btnWatchLive.visibility = View.VISIBLE
                binding.btnWatchLive.setOnClickListener {
                    // The stream is non-null in this branch because of the check above. The
                    // listener captures the model from this bind.
                    streamCallback.onCallback(model.stream!!)
                }
            }
        }

        fun streamClickListener(streamCallback: SharedCallback<MediaCastStream>) {

        }
    }


    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<MediaCastModel> = object : DiffUtil.ItemCallback<MediaCastModel>() {
            // Entries with the same id count as the same member, so a changed entry is rebound in
            // place rather than removed and inserted.
            override fun areItemsTheSame(oldItem: MediaCastModel, newItem: MediaCastModel): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: MediaCastModel, newItem: MediaCastModel): Boolean {
                // This relies on MediaCastModel's equals. Any difference it detects makes the row
                // rebind.
                return oldItem == newItem
            }
        }
    }

}
