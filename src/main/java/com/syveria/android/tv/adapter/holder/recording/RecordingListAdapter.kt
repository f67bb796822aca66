/*
 * Shows recordings as a vertical list of titled rows, and each row holds its own horizontal
 * DpadRecyclerView fed by a RecordingNestedAdapter. Binding a row gives the nested adapter the
 * row's recordings, click callback and has-more flag. It then asks the DpadStateHolder to restore
 * that row's position, passing the row title. Recycling saves the row's state first, then clears
 * the key listener and animation. Selecting a row runs its animation, and pressing left twice at
 * the row's start reports focus leaving through the MenuFocusOutListener.
 */
package com.syveria.android.tv.adapter.holder.recording

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.databinding.HorizontalAdapterListBinding
import com.syveria.android.tv.listeners.MenuFocusOutListener
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.ListDataModel
import com.syveria.android.tv.widget.common.ListAnimator
import com.syveria.android.tv.widget.common.MutableListAdapter
import com.syveria.resources.R
import timber.log.Timber

class RecordingListAdapter(
    private val stateHolder: DpadStateHolder,
    private val listener: SharedCallback<EpgProgrammeRecording>,
) :
    MutableListAdapter<ListDataModel, RecordingListAdapter.RecordingContainerViewHolder>(DIFF_CALLBACK) {
    /**
     * Read only in onBindViewHolder, so a listener set after rows are bound reaches them only when
     * they are rebound.
     */
    var focusOutListener: MenuFocusOutListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordingContainerViewHolder {
        val binding = HorizontalAdapterListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
        )
        return RecordingContainerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecordingContainerViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, listener, focusOutListener)
        // Runs after bind, so the adapter passed in already holds this row's recordings when state
        // is restored.
        stateHolder.restore(holder.recyclerView, item.title, holder.adapter)
    }

    override fun onViewRecycled(holder: RecordingContainerViewHolder) {
        // Stores the row's state before recycle() detaches the key listener and cancels the
        // animation.
        stateHolder.save(holder.recyclerView)
        holder.recycle()
    }

    class RecordingContainerViewHolder(
            private val binding: HorizontalAdapterListBinding
    ) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {
        val recyclerView: DpadRecyclerView = binding.recyclerView
        /**
         * Created once per holder and reused on every bind, which swaps its list instead of
         * building a new adapter.
         */
        val adapter: RecordingNestedAdapter = RecordingNestedAdapter()
        private val animator = ListAnimator(
                recyclerView = recyclerView, textView = binding.textView
        )
        /**
         * Built once and returned on every call, and it aligns on the nested list view inside the
         * row rather than on the row root.
         */
        private val alignments = listOf(
                SubPositionAlignment(
                        alignmentViewId = recyclerView.id
                )
        )

        init {
            // Added once in init rather than in bind, so rebinding a holder does not stack spacing
            // decorations.
            recyclerView.addItemDecoration(
                    DpadLinearSpacingDecoration.create(
                            itemView.resources.getDimensionPixelOffset(R.dimen.horizontal_item_spacing)
                    )
            )
        }

        override fun onViewHolderSelectedAndAligned() {
            super.onViewHolderSelectedAndAligned()
        }

        override fun onViewHolderSelected() {
            super.onViewHolderSelected()
            animator.startSelectionAnimation()
        }

        override fun onViewHolderDeselected() {
            super.onViewHolderDeselected()
            animator.startDeselectionAnimation()
        }

        override fun getSubPositionAlignments(): List<SubPositionAlignment> {
            return alignments
        }

        var item: ListDataModel? = null

        fun bind(item: ListDataModel, listener: SharedCallback<EpgProgrammeRecording>, focusOutListener: MenuFocusOutListener?) {
            this.item = item
            binding.textView.text = item.title
            adapter.hasMoreIndicator = item.hasMore
            adapter.listener = listener
            adapter.replaceList(item.recordings ?: emptyList())
            // Local to each bind, so every bind starts unarmed and rows never share the flag.
            var firstItemCell = false
            // A second left press while on the first item moves focus out of the row
            recyclerView.setOnKeyInterceptListener { event ->
                Timber.v("Holder Key: ${event.keyCode} Holder: ${recyclerView.selectedPosition}")
                // Only key-down counts as a press; the release leaves the flag as it is.
                if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyInterceptListener false
                // Example: at position 0, a first LEFT key-down sets the flag to true, and a
                // second one calls the focus-out listener and resets it to false. Any other
                // key-down, or LEFT away from position 0, clears it.
                firstItemCell =
                    if ((recyclerView.selectedPosition == 0) && (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                        if (!firstItemCell) true
                        else {
                            focusOutListener?.onFocusOutListener(); false
                        }
                    } else false
                // Never reports the key as handled, so the list still gets every key, even the
                // press that triggers focus out.
                false
            }
        }

        fun recycle() {
            // Removing the listener drops the closure that holds this bind's focus-out listener
            // and flag.
            recyclerView.setOnKeyInterceptListener(null)
            animator.cancel()
            item = null
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ListDataModel>() {
            override fun areItemsTheSame(
                    oldItem: ListDataModel, newItem: ListDataModel
            ): Boolean {
                // The title is the identity, so a row whose title changes is treated as removed
                // and reinserted, not updated.
                return oldItem.title == newItem.title
            }

            override fun areContentsTheSame(
                    oldItem: ListDataModel, newItem: ListDataModel
            ): Boolean {
                // Uses ListDataModel's equals, so what counts as a content change depends on how
                // that type defines equality.
                return oldItem == newItem
            }
        }
    }
}
