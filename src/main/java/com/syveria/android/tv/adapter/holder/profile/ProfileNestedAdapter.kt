/*
 * Adapts a flat list of AccountProfileModel into profile tiles. replaceList swaps the list and
 * both callbacks together and then refreshes every tile. The tile layout comes from
 * config.itemLayoutId. Each bind sets the click and long-click handlers, the check mark, the
 * avatar and the name. For the avatar, three "~" icon values map to bundled drawables, any other
 * non-null icon is loaded from the network through omsStorageUrl, and a null icon falls back to
 * the account placeholder.
 */
package com.syveria.android.tv.adapter.holder.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.extentions.loadResource
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.AccountProfileModel
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.tv.R
import com.syveria.android.tv.widget.HorizontalListConfig

class ProfileNestedAdapter(
    private val config: HorizontalListConfig
) : RecyclerView.Adapter<ProfileNestedAdapter.ProfileHolder>() {

    /**
     * Holds the caller's list as given, without a copy.
     */
    private var list = emptyList<AccountProfileModel>()
    private var callback: SharedCallback<AccountProfileModel>? = null
    private var longPressCallback: SharedCallback<AccountProfileModel>? = null

    fun replaceList(
        newList: List<AccountProfileModel>,
        callback: SharedCallback<AccountProfileModel>?,
        longPressCallback: SharedCallback<AccountProfileModel>?,
    ) {
        this.list = newList
        this.callback = callback
        this.longPressCallback = longPressCallback
        // Nothing is diffed, so every visible tile is rebound with the new list and callbacks.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProfileHolder {
        return ProfileHolder(
            root = LayoutInflater.from(parent.context)
                .inflate(config.itemLayoutId, parent, false),
            animateFocusChanges = config.animateFocusChanges
        )
    }

    override fun onBindViewHolder(
        holder: ProfileHolder,
        position: Int
    ) {
        holder.bind(list[position], callback)

        holder.itemView.isLongClickable = true
        // Replaced on every bind. Returning true consumes the long press, so the ordinary click
        // listener does not also fire.
        holder.itemView.setOnLongClickListener {
            // The longPressCallback field is read at press time, so after a replaceList the newer
            // callback is the one invoked.
            longPressCallback?.onCallback(list[position])
            true
        }
    }

    override fun onViewRecycled(holder: ProfileHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ProfileHolder(
        private val root: View,
        private val animateFocusChanges: Boolean = true
    ) : RecyclerView.ViewHolder(root), DpadViewHolder {
        fun recycle() {
        }

        fun bind(
            item: AccountProfileModel,
            callback: SharedCallback<AccountProfileModel>?
        ) {
            // Closes over this bind's item and callback, so the tile reports the profile it was
            // last bound to.
            itemView.setOnClickListener {
                callback?.onCallback(item)
            }

            root.findViewById<View>(R.id.itemChecked).isVisible =
                item.isSelected

            // Cleared on every bind so a background from the tile's previous profile does not
            // carry over.
            root.findViewById<ImageView>(R.id.imageView).background = null

            // These "~" values name bundled drawables and never reach the network loader.
            when (item.icon) {
                "~placeholder" -> root.findViewById<ImageView>(R.id.imageView)
                    .loadResource(com.syveria.resources.R.drawable.placeholder_account)
                "~kids" -> root.findViewById<ImageView>(R.id.imageView)
                    .loadResource(com.syveria.resources.R.drawable.placeholder_kids)
                "~profile_add" -> root.findViewById<ImageView>(R.id.imageView)
                    .loadResource(com.syveria.resources.R.drawable.person_add)
                else -> {
                    if (item.icon != null) {
                        // A non-null icon that is not one of the "~" values is passed through
                        // omsStorageUrl and loaded as a network image.
                        root.findViewById<ImageView>(R.id.imageView).loadNetworkImage(
                            item.icon?.let { omsStorageUrl(it) }
                        )
                    } else {
                        // A null icon shows the same drawable as "~placeholder".
                        root.findViewById<ImageView>(R.id.imageView)
                            .loadResource(com.syveria.resources.R.drawable.placeholder_account)
                    }
                }
            }

            root.findViewById<TextView>(R.id.textView).text = item.name
        }
    }
}
