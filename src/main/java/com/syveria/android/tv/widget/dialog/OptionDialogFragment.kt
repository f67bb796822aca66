/*
 * Shows a D-pad-navigable TV dialog built from fragment arguments and reports the picked option's
 * list position through a SharedCallback. The arguments carry a serialized OptionDialogType, a
 * title, a message and a parcelable list of OptionListItem. onViewCreated reads the type, and only
 * CONFIRM leads to loadConfirmDialog, which fills the texts, feeds the items to the nested
 * ListAdapter and moves the selection to the first checked item. The listener must be set before
 * the view is created, because it is copied into the adapter only at that point.
 */
package com.syveria.android.tv.widget.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.databinding.OptionDialogBinding
import com.syveria.android.tv.databinding.OptionListHolderBinding
import com.syveria.resources.R

class OptionDialogFragment : DialogFragment() {

    private var _binding: OptionDialogBinding? = null
    /**
     * Copied into the adapter once, in loadConfirmDialog, so setting it after the view exists does
     * not reach the list.
     */
    private var selectionListener: SharedCallback<Int>? = null

    fun setSelectionListener(listener: SharedCallback<Int>) {
        selectionListener = listener
    }

    /**
     * Only the presence of the "dialog_transparent" key in the shared local properties matters;
     * its value is never read.
     */
    override fun getTheme(): Int {
        return if (SharedManager.local.properties.containsKey("dialog_transparent")) {
            R.style.Theme_SyveRia_Dialog_Transparent
        } else {
            R.style.Theme_SyveRia_Dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = OptionDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            if (it.containsKey("type")) {
                // API 33 and up use the typed getSerializable; older versions fall back to the
                // deprecated untyped call.
                val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    it.getSerializable("type", OptionDialogType::class.java)
                else
                    @Suppress("DEPRECATION") it.getSerializable("type")

                // Any other value, including LIST, leaves the dialog's title, message and list
                // empty.
                if (type == OptionDialogType.CONFIRM) {
                    loadConfirmDialog()
                }
            }
        }
    }

    private fun loadConfirmDialog() {

        // A missing title or message passes null to setText.
        _binding?.textTitle?.setText(arguments?.getString("title"))
        _binding?.textSubTitle?.setText(arguments?.getString("message"))

        val items = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arguments?.getParcelableArrayList("options", OptionListItem::class.java)
        else
            @Suppress("DEPRECATION") arguments?.getParcelableArrayList<OptionListItem>("options")

        val adapter = OptionListDataAdapter()
        adapter.selectionListener = selectionListener
        // If "options" is absent, items is null and the adapter shows an empty list.
        adapter.submitList(items)

        _binding?.recyclerView?.addItemDecoration(DpadLinearSpacingDecoration.create(resources.getDimensionPixelOffset(R.dimen.grid_item_spacing)))
        _binding?.recyclerView?.adapter = adapter
        // Focus goes to the list so that D-pad keys move through the options straight away.
        _binding?.recyclerView?.requestFocus()

        // Move focus to the option that is currently checked
        items?.let {
            // For items [a, b(checked), c(checked)] the index is 1, so the list scrolls to and
            // selects b; with none checked the index is -1 and the selection is left alone.
            val index = it.indexOfFirst { item ->
                item.isChecked
            }

            if (index > -1) {
                _binding?.recyclerView?.smoothScrollToPosition(index)
                _binding?.recyclerView?.setSelectedPosition(index)
            }
        }
    }

    /**
     * Items are matched and compared by id alone, so a change to only the name or the checked flag
     * is not seen as a change.
     */
    class OptionListDataAdapter : ListAdapter<OptionListItem, OptionListDataAdapter.OptionViewHolder>(object : DiffUtil.ItemCallback<OptionListItem>() {
        override fun areItemsTheSame(o: OptionListItem, n: OptionListItem): Boolean = o.id == n.id
        override fun areContentsTheSame(o: OptionListItem, n: OptionListItem): Boolean = o.id == n.id
    }) {

        var selectionListener: SharedCallback<Int>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            val binding = OptionListHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return OptionViewHolder(binding)
        }

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            holder.bindData(getItem(position))
            holder.itemView.setOnClickListener {
                // Reports the adapter position captured at bind time, not the item's id.
                selectionListener?.onCallback(position)
            }
        }

        override fun onViewRecycled(holder: OptionViewHolder) {
            super.onViewRecycled(holder)
            holder.recycle()
        }

        class OptionViewHolder(private val binding: OptionListHolderBinding) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {

            fun bindData(model: OptionListItem) {
                binding.textTitle.setText(model.name)
            }

            fun recycle() {
            }
        }
    }
}
