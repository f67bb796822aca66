/*
 * Supplies a RecyclerView with MediaPhoto rows. ListAdapter diffs each submitted list with
 * DIFF_CALLBACK. Each row gets a PhotoDataViewHolder over an inflated PhotoHolderBinding. On bind,
 * the item and the one shared PhotoListener go to the holder, and on recycle the holder cancels
 * its focus animation.
 */
package com.syveria.android.tv.fragment.photo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.syveria.android.sdk.network.response.MediaPhoto
import com.syveria.android.tv.databinding.PhotoHolderBinding
import com.syveria.android.tv.widget.utils.ListTypes

class PhotoDataAdapter(
    private val listener: PhotoListener
) : ListAdapter<MediaPhoto, PhotoDataViewHolder>(DIFF_CALLBACK) {

    companion object {

        /**
         * Both checks compare only url. Two entries with the same url count as the same unchanged
         * row, so a change in any other field does not cause a rebind.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<MediaPhoto> = object : DiffUtil.ItemCallback<MediaPhoto>() {

            override fun areItemsTheSame(oldItem: MediaPhoto, newItem: MediaPhoto): Boolean {
                return oldItem.url == newItem.url
            }

            override fun areContentsTheSame(oldItem: MediaPhoto, newItem: MediaPhoto): Boolean {
                return oldItem.url == newItem.url
            }
        }
    }

    /**
     * Every position reports the same type, so onCreateViewHolder never needs to branch on
     * viewType.
     */
    override fun getItemViewType(position: Int): Int = ListTypes.ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoDataViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding = PhotoHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PhotoDataViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PhotoDataViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, listener)
    }

    override fun onViewRecycled(holder: PhotoDataViewHolder) {
        super.onViewRecycled(holder)
        // Runs after super so the holder's animator is cancelled before the view is reused for
        // another item.
        holder.recycle()
    }

    override fun getCurrentList(): List<MediaPhoto> = super.getCurrentList()
}
