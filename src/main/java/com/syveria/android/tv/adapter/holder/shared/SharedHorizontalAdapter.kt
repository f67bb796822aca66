/*
 * Shows a list of rows, each in a holder whose inner recyclerView displays that row's items.
 * Binding restores the inner list's state from stateHolder, keyed by the row's title. Recycling
 * saves that state before the holder is recycled. When config has a focusOutListener, each bound
 * row watches its keys so that a second LEFT press on the first cell notifies the listener.
 */
package com.syveria.android.tv.adapter.holder.shared

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.MutableListAdapter
import com.syveria.android.tv.widget.common.SharedListModel

import com.syveria.android.tv.widget.utils.ListTypes
import timber.log.Timber

class SharedHorizontalAdapter(
    private val stateHolder: DpadStateHolder,
    private val config: HorizontalListConfig
) : MutableListAdapter<SharedListModel, SharedHorizontalHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SharedListModel>() {
            // A row's identity is its title, the same key used for saved state, so a row whose
            // title stays the same but whose other fields change is treated as changed rather than
            // as a new row.
            override fun areItemsTheSame(oldItem: SharedListModel, newItem: SharedListModel) =
                oldItem.title == newItem.title

            override fun areContentsTheSame(oldItem: SharedListModel, newItem: SharedListModel) =
                oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SharedHorizontalHolder {
        val layout = LayoutInflater.from(parent.context)
        return SharedHorizontalHolder(layout.inflate(config.parentLayoutId, parent, false), config)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // centerAligned is checked first, so a row with both flags set reports LIST_CENTER.
        return when {
            item.centerAligned -> ListTypes.LIST_CENTER
            item.isLeanback -> ListTypes.LIST_START_LEANBACK
            else -> ListTypes.LIST_START
        }
    }

    override fun onBindViewHolder(holder: SharedHorizontalHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        stateHolder.restore(holder.recyclerView, item.title, item.adapter)

        if (config.focusOutListener != null) {
            // This flag is captured only by the listener set in this bind, so each rebind starts
            // with it cleared.
            var firstItemCell = false
            // A first LEFT press on the first item arms the flag; a second one moves focus out.
            holder.recyclerView.setOnKeyInterceptListener {
                Timber.v("Holder Key: ${it.keyCode} Holder: ${holder.recyclerView.selectedPosition}")
                // Example: at position 0, LEFT arms the flag, and a second LEFT notifies the
                // listener and disarms it. Any other key, or any position other than 0, disarms
                // it, so two more LEFT presses are then needed.
                if (holder.recyclerView.selectedPosition == 0 && it.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (!firstItemCell) firstItemCell = true
                    else {
                        config.focusOutListener.onFocusOutListener()
                        firstItemCell = false
                    }
                } else {
                    firstItemCell = false
                }
                // Always returning false leaves every key, including the one that triggers
                // focus-out, to the list's own handling.
                false
            }
        }
    }

    override fun onViewRecycled(holder: SharedHorizontalHolder) {
        // The inner list's state is stored before holder.recycle() runs, pairing with the restore
        // in onBindViewHolder.
        stateHolder.save(holder.recyclerView)
        holder.recycle()
    }
}
