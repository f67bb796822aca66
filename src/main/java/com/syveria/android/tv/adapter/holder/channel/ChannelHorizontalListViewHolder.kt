/*
 * View holder for one titled row of channels: it owns a nested DpadRecyclerView with its own
 * ChannelNestedAdapter, and a ListAnimator driven by the selection callbacks. The constructor
 * applies the HorizontalListConfig layout options once. bind() fills the title and nested list and
 * installs a key interceptor. recycle() removes that interceptor, cancels animation and clears the
 * bound item.
 */
package com.syveria.android.tv.adapter.holder.channel

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.tv.R
import com.syveria.android.tv.listeners.ChannelListListener
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.LimitedScrollBehavior
import com.syveria.android.tv.widget.common.ListAnimator
import com.syveria.android.tv.widget.common.ListModel
import timber.log.Timber

class ChannelHorizontalListViewHolder(
    private val binding: View,
    private val config: HorizontalListConfig,
) : RecyclerView.ViewHolder(binding),
    DpadViewHolder {

    var item: ListModel? = null

    val recyclerView: DpadRecyclerView = binding.findViewById(R.id.recyclerView)
    val adapter = ChannelNestedAdapter(config)

    private val animator: ListAnimator = ListAnimator(
        recyclerView,
        binding.findViewById(R.id.textView),
    )

    /**
     * The single entry aligns on the nested list view and is returned from
     * getSubPositionAlignments().
     */
    private val alignments: List<SubPositionAlignment> = listOf(
        SubPositionAlignment(
            alignmentViewId = recyclerView.id
        )
    )

    init {
        applyConfig(config)
    }

    override fun getSubPositionAlignments(): List<SubPositionAlignment> = alignments

    override fun onViewHolderSelected() {
        super.onViewHolderSelected()
        animator.startSelectionAnimation()
    }

    override fun onViewHolderDeselected() {
        super.onViewHolderDeselected()
        animator.startDeselectionAnimation()
    }

    fun bind(item: ListModel, listener: ChannelListListener?) {
        this.item = item
        val textView = binding.findViewById<TextView>(R.id.textView)

        // Visibility is set both ways because holders are reused: an empty title hides the header,
        // and a later non-empty one shows it again.
        if (item.title.isEmpty())
            textView.visibility = View.GONE
        else
            textView.visibility = View.VISIBLE


        // When data is not a List, the replaceList call below is skipped, so the nested adapter
        // keeps the channels from its previous bind.
        textView.text = item.title
        (item.data as? List<EpgChannel>)?.let { adapter.replaceList(it, listener) }

        // A LEFT press on the first cell arms the flag; the next one notifies the focus-out listener.
        var firstItemCell = false
        recyclerView.setOnKeyInterceptListener(object : DpadRecyclerView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                Timber.v("Holder Key: " + event.keyCode + " Holder: " + recyclerView.selectedPosition)
                // The flag is local to each bind, so every rebind starts unarmed. Trace: at
                // position 0 the first LEFT sets it true, the second calls onFocusOutListener and
                // resets it to false. Any other key or position resets it, so the two presses must
                // be consecutive.
                firstItemCell = if (recyclerView.selectedPosition == 0 && event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                    if (!firstItemCell) {
                        true
                    } else {
                        config.focusOutListener?.onFocusOutListener()
                        false
                    }
                } else {
                    false
                }

                // The key is never consumed, so the nested list still handles every press itself.
                return false
            }
        })

    }

    /**
     * Clearing item marks the holder unbound; the nested adapter keeps its channel list until the
     * next bind replaces it.
     */
    fun recycle() {
        recyclerView.setOnKeyInterceptListener(null)
        animator.cancel()
        item = null
    }

    /**
     * Options are only switched on, never off; this runs once from init, so a holder keeps these
     * settings for its lifetime.
     */
    private fun applyConfig(config: HorizontalListConfig) {
        if (config.reverseLayout) {
            recyclerView.reverseLayout = true
        }

        if (config.isScrollSpeedLimited) {
            setupSlowScrollingBehavior()
        }
    }

    private fun setupSlowScrollingBehavior() {
        LimitedScrollBehavior().setup(recyclerView, {
            // The lambda returns half the nested list's width, so a 1920-pixel-wide list gives
            // 960.
            recyclerView.width / 2
        })
    }
}
