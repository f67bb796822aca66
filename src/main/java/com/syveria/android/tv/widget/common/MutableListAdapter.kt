package com.syveria.android.tv.widget.common

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter for rows of items: submitList diffs the new list against the shown one with the
 * item callback, while replaceList drops the shown list and inserts the new one without a diff.
 */
abstract class MutableListAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    itemCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, VH>(itemCallback) {

    fun replaceList(newList: List<T>) {
        // With no list shown, the differ takes the new list at once instead of diffing it.
        submitList(null)
        submitList(newList)
    }
}
