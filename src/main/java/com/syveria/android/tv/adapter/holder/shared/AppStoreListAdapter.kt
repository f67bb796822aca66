/*
 * Renders app store entries as rows with a name, version, icon and update marker in a D-pad
 * RecyclerView. replaceList swaps the backing list wholesale and redraws every row.
 * onBindViewHolder fills each holder and routes clicks to the constructor callback. Holders are
 * nested rather than inner, so they keep no reference to the adapter; only SharedManager.cache,
 * which gates the focus animation, is shared. Focus changes animate the row but are not reported
 * to any listener.
 */
package com.syveria.android.tv.adapter.holder.shared

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.AppStoreModel
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.tv.databinding.AppStoreModelHolderBinding
import com.syveria.android.tv.widget.common.ItemAnimator
import com.syveria.resources.R

class AppStoreListAdapter(private val callback: SharedCallback<AppStoreModel>) :
    RecyclerView.Adapter<AppStoreListAdapter.AppStoreModelHolder>() {
    private var list = listOf<AppStoreModel>()

    @SuppressLint("NotifyDataSetChanged")
    fun replaceList(newList: List<AppStoreModel>) {
        this.list = newList
        notifyDataSetChanged()
    }

    class AppStoreModelHolder constructor(private val binding: AppStoreModelHolderBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        private var model: AppStoreModel? = null
        private val animator = ItemAnimator(binding.root)

        override fun onViewHolderSelected() {
        }

        override fun onViewHolderDeselected() {

        }

        fun bind(model: AppStoreModel) {
            binding.textTitle.text = model.name
            // Prefers the version from meta. When meta or its version is null, the installed
            // version is shown instead.
            binding.subTitle.text = model.meta?.version ?: model.installedVersion

            // The background depends only on whether a network icon path exists, even when a
            // drawable held in the model is shown.
            if (model.icon == null) binding.imageView.setBackgroundColor(Color.parseColor("#212121"))
            else binding.imageView.setBackgroundColor(Color.TRANSPARENT)
            // A drawable held in the model takes priority. Only without one is the icon path
            // loaded from storage, with navigation_tv as the fallback.
            if (model.appDrawableIcon != null) binding.imageView.setImageDrawable(model.appDrawableIcon)
            else
                binding.imageView.loadNetworkImage(
                    model.icon?.omsStorageUrl(),
                    R.drawable.navigation_tv
                )
            // Both conditions must hold. For example, an available update with appUpdateIndicator
            // false keeps the button GONE, and GONE also frees its layout space.
            binding.btnDownload.visibility =
                if (model.isAppUpdateAvailable() && model.appUpdateIndicator) View.VISIBLE else View.GONE
        }

        fun recycle() {
            animator.cancel()
        }

        init {
            // The listener is set once per holder and only animates. It does nothing when
            // animations are disabled in the cache.
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (SharedManager.cache.animationEnable) {
                    if (hasFocus) {
                        animator.startFocusGainAnimation()
                    } else {
                        animator.startFocusLossAnimation()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AppStoreModelHolder {
        val binding =
            AppStoreModelHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AppStoreModelHolder(binding)
    }

    override fun onBindViewHolder(holder: AppStoreModelHolder, position: Int) {
        holder.bind(list[position])
        // Each bind replaces the previous click listener, so a reused row reports the app it
        // currently shows.
        holder.itemView.setOnClickListener { callback.onCallback(list[position]) }
    }

    override fun onViewRecycled(holder: AppStoreModelHolder) {
        super.onViewRecycled(holder)
        // Stops any running focus animation before the view is reused for another entry.
        holder.recycle()
    }

    override fun getItemCount(): Int = list.size

}
