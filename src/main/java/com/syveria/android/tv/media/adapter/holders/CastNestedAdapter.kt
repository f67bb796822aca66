/*
 * Backs the horizontal cast list inside one row. replaceList swaps the whole list and the click
 * listener together, then redraws every item. Each bound item shows a profile image, name and
 * department, and reports its position through the listener when clicked.
 */
package com.syveria.android.tv.media.adapter.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaCastModel
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.tv.R
import com.syveria.android.tv.widget.HorizontalListConfig

class CastNestedAdapter(
    private val config: HorizontalListConfig
) : RecyclerView.Adapter<CastNestedAdapter.CastViewModel>() {

    private var list: List<MediaCastModel> = listOf()
    private var itemClickLister: SharedCallback<Int>? = null


    fun replaceList(newList: List<MediaCastModel>, itemClickLister: SharedCallback<Int>?) {
        this.itemClickLister = itemClickLister
        this.list = newList
        // A full refresh with no diffing, so every visible item is rebound with its new position.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CastViewModel {
        return CastViewModel(
            LayoutInflater.from(parent.context)
                .inflate(config.itemLayoutId, parent, false),
            config.animateFocusChanges
        )
    }

    override fun onBindViewHolder(holder: CastViewModel, position: Int) {
        holder.bind(list[position])
        holder.itemView.setOnClickListener {
            // The position is captured at bind time, and it stays in step with the list because
            // the list only changes through a full refresh. The listener field is read at click
            // time, so when it is null the click is ignored.
            itemClickLister?.onCallback(position)
        }
    }

    override fun onViewRecycled(holder: CastViewModel) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class CastViewModel(
        private val root: View,
        private val animateFocusChanges: Boolean = true
    ) : RecyclerView.ViewHolder(root), DpadViewHolder {


        fun bind(item: MediaCastModel) {
            // Views are looked up by id on every bind. The image URL is built from profilePath, or
            // null is passed when profilePath is absent.
            root.findViewById<ImageView>(R.id.imageView).loadNetworkImage(
                item.profilePath?.videoStorageUrl()
            )
            root.findViewById<TextView>(R.id.textView).text = item.name
            root.findViewById<TextView>(R.id.textSubTitle).text = item.department
        }

        fun recycle() {}

    }

}
