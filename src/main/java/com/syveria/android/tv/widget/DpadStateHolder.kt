/*
 * Keeps the scroll state of DpadRecyclerView lists under string keys, so that a list rebound with
 * the same key comes back at its last selection. restore attaches the adapter, applies any stored
 * layout manager state, tags the view with its key and adds one shared selection listener. From
 * then on every aligned selection takes a fresh layout manager snapshot and stores it under the
 * key read back from the view's tag. save detaches the listener and adapter, so the stored state
 * is the last selection reached before that call.
 */
package com.syveria.android.tv.widget

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.syveria.android.tv.R

class DpadStateHolder {

    private val states = LinkedHashMap<String, Parcelable?>()

    private val selectionListener = object : OnViewHolderSelectedListener {
        override fun onViewHolderSelectedAndAligned(
            parent: DpadRecyclerView,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subPosition: Int
        ) {
            super.onViewHolderSelectedAndAligned(parent, child, position, subPosition)
            val key = parent.getKey()
            if (key != null) {
                states[key] = parent.layoutManager?.onSaveInstanceState()
            }
        }
    }

    /**
     * [key] the key related to this RecyclerView
     */
    fun restore(recyclerView: DpadRecyclerView, key: String, adapter: RecyclerView.Adapter<*>) {
        recyclerView.adapter = adapter
        val savedState = states[key]
        if (savedState != null) {
            recyclerView.layoutManager?.onRestoreInstanceState(savedState)
        }
        recyclerView.setKey(key)
        recyclerView.addOnViewHolderSelectedListener(selectionListener)
    }

    fun save(recyclerView: DpadRecyclerView) {
        recyclerView.removeOnViewHolderSelectedListener(selectionListener)
        // The listener is removed first, so this reset to position 0 is not recorded over the
        // stored state.
        recyclerView.setSelectedPosition(0)
        recyclerView.adapter = null
    }

    private fun RecyclerView.setKey(key: String?) {
        setTag(R.id.dpadrecyclerview_state_key, key)
    }

    private fun RecyclerView.getKey(): String? {
        val key = getTag(R.id.dpadrecyclerview_state_key)
        return if (key is String) {
            key
        } else {
            null
        }
    }

    fun clear() {
        // Keys stay in the map with null values, so a later restore finds no state and leaves the
        // list at its default position.
        states.keys.forEach { states[it] = null }
    }

    fun saveUpdatePosition(key: String, position: Int) {
        states.keys.clear()
    }
}
