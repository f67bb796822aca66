/*
 * Shows one empty-state header row from the EmptyStateData given to the constructor: a title, a
 * message and an optional primary button. When edgeOff is set, each bind writes it as the row's
 * left margin, provided the layout params are DpadLayoutParams. The row count is fixed at one, so
 * submitted Int items and the diff callback never change what is drawn. The holder's D-pad
 * callbacks only defer to the interface defaults, and it reports no sub-position alignments.
 */
package com.syveria.android.tv.adapter.headers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.rubensousa.dpadrecyclerview.layoutmanager.DpadLayoutParams
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.databinding.EmptyHeaderModelBinding
import timber.log.Timber

class EmptyHeaderAdapter(private val edgeOff: Int? = null,  private val state: EmptyStateData):
    ListAdapter<Int, EmptyHeaderAdapter.ViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            EmptyHeaderModelBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(state)
        // The margin is applied after the content bind on every bind. If the params are not
        // DpadLayoutParams, the safe cast yields null and the margin is left unchanged. The params
        // are logged at verbose level first.
        edgeOff?.let {
            Timber.v(holder.itemView.layoutParams.toString())
            val dpadParams = holder.itemView.layoutParams as? DpadLayoutParams
            dpadParams?.leftMargin = it

        }
    }

    override fun getItemCount(): Int {
        return 1
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Int>() {
            override fun areItemsTheSame(
                oldItem: Int,
                newItem: Int
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: Int,
                newItem: Int
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    class ViewHolder(private val binding: EmptyHeaderModelBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {

        /**
         * An empty list means the row defines no focus anchors inside itself.
         */
        private val subPositions: List<SubPositionAlignment> = emptyList()

        override fun onViewHolderSelectedAndAligned() {
            super.onViewHolderSelectedAndAligned()
        }

        override fun getSubPositionAlignments(): List<SubPositionAlignment> {
            return subPositions
        }

        override fun onViewHolderDeselected() {
            super.onViewHolderDeselected()
        }

        override fun onViewHolderSelected() {
            super.onViewHolderSelected()
        }

        fun bind(state: EmptyStateData) {
            binding.textTitle.setText(state.title)
            binding.textSubTitle.setText(state.message)
            // The click is forwarded only when primaryClickListener is non-null; otherwise it is
            // ignored.
            binding.btnPrimary.setOnClickListener { view ->
                state.primaryClickListener?.onClick(view)
            }
            binding.btnPrimary.text = state.primaryTitle
            // The button is hidden whenever primaryTitle is null, so a click listener with no
            // title can never be reached.
            binding.btnPrimary.visibility = if (state.primaryTitle != null) View.VISIBLE else View.GONE
        }
    }
}
