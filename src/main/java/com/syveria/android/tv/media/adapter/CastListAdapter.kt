/*
 * Shows a list of cast members as focusable D-pad rows. replaceList swaps the whole backing list
 * and redraws every row. Each row is filled with name, department and profile image, and clicks on
 * it go to the callback. Each holder animates on focus through ItemAnimator when the shared cache
 * enables animation, and RecyclerView recycling cancels that animation.
 */
package com.syveria.android.tv.media.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaCastModel
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.databinding.MovieCastHolderBinding
import com.syveria.android.tv.widget.common.ItemAnimator

class CastListAdapter(private val callback: SharedCallback<MediaCastModel>) :
    RecyclerView.Adapter<CastListAdapter.CastItemHolder>() {

    private var list: List<MediaCastModel> = listOf()


    /**
     * Keeps the given list itself, not a copy; notifyDataSetChanged rebinds every row because no
     * diff is computed.
     */
    fun replaceList(newList: List<MediaCastModel>) {
        list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CastItemHolder {
        val rowItemBinding =
            MovieCastHolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        return CastItemHolder(rowItemBinding)
    }

    override fun onBindViewHolder(holder: CastItemHolder, position: Int) {
        holder.bind(list[position])
        // The click listener is replaced on each bind, and it reads the list at the position bound
        // at that time.
        holder.itemView.setOnClickListener {
            callback.onCallback(list[position])
        }
    }

    override fun onViewRecycled(holder: CastItemHolder) {
        super.onViewRecycled(holder)
        // Stops any running focus animation so a reused view does not carry it over from its
        // previous row.
        holder.recycle()
    }

    override fun getItemCount(): Int = list.size

    class CastItemHolder(private val binding: MovieCastHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        private val animator: ItemAnimator = ItemAnimator(binding.root)

        init {
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (SharedManager.cache.animationEnable.not()) {
                    return@setOnFocusChangeListener
                }
                if (hasFocus) {
                    animator.startFocusGainAnimation()
                } else {
                    animator.startFocusLossAnimation()
                }
            }

        }

        fun bind(model: MediaCastModel) {
            binding.textView.text = model.name
            binding.textSubTitle.text = model.department
            // A null profilePath passes null to loadNetworkImage instead of a storage URL.
            binding.imageView.loadNetworkImage(model.profilePath?.videoStorageUrl())
        }

        fun recycle() {
            animator.cancel()
        }

        override fun onViewHolderDeselected() {}

        override fun onViewHolderSelected() {}

    }

}
