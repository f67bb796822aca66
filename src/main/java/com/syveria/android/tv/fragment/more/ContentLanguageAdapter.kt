/*
 * Binds a list of name/value language entries to selectable rows, where clicking a row flips that
 * entry's isSelected flag in place, redraws the row and passes the entry to the callback.
 */
package com.syveria.android.tv.fragment.more

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.NameValueModel
import com.syveria.android.sdk.databinding.LanguageModelHolderBinding

class ContentLanguageAdapter(private val callback: SharedCallback<NameValueModel>) : RecyclerView.Adapter<ContentLanguageAdapter.LanguageModelHolder>() {

    private var list: List<NameValueModel> = emptyList()

    /**
     * Keeps the given list by reference, so flags toggled on click are visible to anyone holding
     * the same list; every row is rebound.
     */
    fun replaceList(newList: List<NameValueModel>) {
        list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageModelHolder {
        val binding = LanguageModelHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LanguageModelHolder(binding)
    }

    override fun onBindViewHolder(holder: LanguageModelHolder, position: Int) {
        holder.bind(list[position])
        // The flag is toggled before the callback runs, so the callback receives the entry in its
        // new state.
        holder.itemView.setOnClickListener {
            list[position].isSelected = !list[position].isSelected
            notifyItemChanged(position)
            callback.onCallback(list[position])
        }
    }

    override fun onViewRecycled(holder: LanguageModelHolder) {
        super.onViewRecycled(holder)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class LanguageModelHolder(private val binding: LanguageModelHolderBinding) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        fun bind(model: NameValueModel) {
            binding.textTitle.text = model.name
            // INVISIBLE rather than GONE keeps the check mark's space, so row text stays aligned
            // whether or not the entry is selected.
            binding.checked.visibility = if (model.isSelected) View.VISIBLE else View.INVISIBLE
        }

        override fun onViewHolderSelected() {
        }

        override fun onViewHolderDeselected() {
        }
    }
}
