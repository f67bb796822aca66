/*
 * Shows MenuContentModel icons in a D-pad RecyclerView and loads each icon from storage with a
 * fallback drawable. replaceList swaps the whole backing list and redraws every row.
 * onBindViewHolder binds the model and routes clicks to the constructor callback. Each holder
 * installs one focus listener when it is created. That listener plays the focus animation when
 * SharedManager.cache enables it and reports the holder's current model to the optional focus
 * listener.
 */
package com.syveria.android.tv.adapter.holder.shared

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MenuContentModel
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.tv.databinding.AppHolderBinding
import com.syveria.android.tv.widget.common.ItemAnimator
import com.syveria.resources.R

class AppSimpleListAdapter(private val callback: SharedCallback<MenuContentModel>) :
    RecyclerView.Adapter<AppSimpleListAdapter.AppStoreModelHolder>() {
    private var list = listOf<MenuContentModel>()
    /**
     * Holders read this at focus time, so setting it after rows exist still applies to them. While
     * it is null, focus is not reported.
     */
    private var focusItem: SharedCallback<MenuContentModel>? = null

    fun setItemFocusListener(focusItem: SharedCallback<MenuContentModel>) {
        this.focusItem = focusItem
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceList(newList: List<MenuContentModel>) {
        this.list = newList
        notifyDataSetChanged()
    }

    inner class AppStoreModelHolder(private val binding: AppHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        /**
         * bind sets this and the focus listener reads it. Before the first bind it is null, and
         * focus is not reported.
         */
        private var model: MenuContentModel? = null
        private val animator = ItemAnimator(binding.root)

        override fun onViewHolderSelected() {
        }

        override fun onViewHolderDeselected() {

        }

        fun bind(model: MenuContentModel) {
            this.model = model
            // A missing icon gets a fixed placeholder background. Rows with an icon are reset to
            // transparent so a reused view does not keep the placeholder.
            if (model.icon == null) binding.imageView.setBackgroundColor(Color.parseColor("#212121"))
            else binding.imageView.setBackgroundColor(Color.TRANSPARENT)

            // The icon path becomes a storage URL only when present; otherwise null is passed
            // along with the navigation_tv fallback drawable.
            binding.imageView.loadNetworkImage(
                model.icon?.omsStorageUrl(),
                R.drawable.navigation_tv
            )
        }

        fun recycle() {
            animator.cancel()
        }

        init {
            // The listener is installed once per holder rather than on each bind, so it relies on
            // bind keeping model current.
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (SharedManager.cache.animationEnable) {
                    if (hasFocus) {
                        animator.startFocusGainAnimation()
                    } else {
                        animator.startFocusLossAnimation()
                    }
                }

                // Only gaining focus is reported; losing focus sends nothing to focusItem.
                model?.let {
                    if (hasFocus) focusItem?.onCallback(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AppStoreModelHolder {
        val binding = AppHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AppStoreModelHolder(binding)
    }

    override fun onBindViewHolder(holder: AppStoreModelHolder, position: Int) {
        holder.bind(list[position])
        // Each bind replaces the previous click listener, so a reused view reports the item it now
        // shows.
        holder.itemView.setOnClickListener { callback.onCallback(list[position]) }
    }

    override fun onViewRecycled(holder: AppStoreModelHolder) {
        super.onViewRecycled(holder)
        // Cancels the focus animation so a reused view does not carry on an animation started for
        // its previous item.
        holder.recycle()
    }

    override fun getItemCount(): Int = list.size

}
