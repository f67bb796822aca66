/*
 * Shows a rotating header carousel as a single row of a D-pad RecyclerView. The adapter always
 * reports one item and passes its whole HeaderModel list to the one view holder, which shows one
 * entry at a time. Selecting the row makes the navigation buttons focusable and starts a
 * main-looper Handler loop that moves to the next entry every 6000 ms. Deselection, detachment and
 * manual previous/next clicks clear pending posts. updateData fills the text views, rebinds play
 * and detail clicks to the media callbacks, reports the entry through focusItem and selects the
 * matching indicator tab.
 */
package com.syveria.android.tv.adapter.headers

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.rubensousa.dpadrecyclerview.layoutmanager.DpadLayoutParams
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.tv.R
import com.syveria.android.tv.api.models.HeaderModel
import com.syveria.android.tv.databinding.PagerHeaderBinding
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.listeners.MenuFocusOutListener
import timber.log.Timber

class PagerHeaderAdapter(
    private val edgeOff: Int? = null,
    private var handler: Handler? = null,
    private val focusOutListener: MenuFocusOutListener
) : ListAdapter<Int, PagerHeaderAdapter.PagerViewHolder>(DIFF_CALLBACK) {
    /**
     * primaryCallback gets the entry's media when play is clicked; secondaryCallback gets it when
     * detail is clicked. Neither is called if the entry has no media.
     */
    var primaryCallback: SharedCallback<MediaDataModel?>? = null
    var secondaryCallback: SharedCallback<MediaDataModel?>? = null
    /**
     * Called with each entry that updateData shows, whether the rotation, a manual click or bind
     * brought it up.
     */
    var focusItem: SharedCallback<HeaderModel?>? = null
    private var list: MutableList<HeaderModel>? = null

    /**
     * Rebinding position 0 makes bind reset the holder to index 0, rebuild the tabs and show the
     * first entry.
     */
    fun setHeaderMovie(list: MutableList<HeaderModel>) {
        this.list = list
        notifyItemChanged(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {
        return PagerViewHolder(
            PagerHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            handler,
            focusOutListener
        )
    }

    override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
        holder.bind(list)
        // The margin is set only when the params are DpadLayoutParams. A null edgeOff leaves
        // whatever margin the view already has.
        edgeOff?.let {
            Timber.v(holder.itemView.layoutParams.toString())
            (holder.itemView.layoutParams as? DpadLayoutParams)?.leftMargin = it
        }
    }

    override fun onViewDetachedFromWindow(holder: PagerViewHolder) {
        Timber.v("onViewDetachedFromWindow")
        super.onViewDetachedFromWindow(holder)
        // release nulls the holder's handler. onViewHolderSelected creates a new main-looper
        // Handler when the row is selected again.
        holder.release()
    }

    override fun onViewRecycled(holder: PagerViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * Fixed at one, whatever list was submitted, so all entries live inside that one row.
     */
    override fun getItemCount(): Int = 1

    inner class PagerViewHolder(
        private val binding: PagerHeaderBinding,
        private var handler: Handler? = null,
        private val focusOutListener: MenuFocusOutListener
    ) : RecyclerView.ViewHolder(binding.root), DpadViewHolder {


        /**
         * Lets DpadRecyclerView align focus on the play view or the learn-more view within the
         * row.
         */
        private val subPositions = listOf(
            SubPositionAlignment(alignmentViewId = R.id.btnPlay),
            SubPositionAlignment(alignmentViewId = R.id.btnLearnMore)
        )

        override fun getSubPositionAlignments(): List<SubPositionAlignment> {
            return subPositions
        }

        override fun onViewHolderSelectedAndAligned() {
            super.onViewHolderSelectedAndAligned()
        }

        fun release() {
            handler?.removeCallbacksAndMessages(null)
            handler = null

            binding.btnPlay.setOnKeyListener(null)
            binding.btnPrevious.setOnKeyListener(null)
        }


        /**
         * Detail, next and previous lose focusability while the row is unselected, so D-pad moves
         * from other rows cannot land on them. Play keeps its focusability.
         */
        override fun onViewHolderDeselected() {
            super.onViewHolderDeselected()

            binding.btnDetail.isFocusable = false
            binding.btnDetail.isFocusableInTouchMode = false

            binding.btnNext.isFocusable = false
            binding.btnNext.isFocusableInTouchMode = false

            binding.btnPrevious.isFocusable = false
            binding.btnPrevious.isFocusableInTouchMode = false

            handler?.removeCallbacksAndMessages(null)

            binding.btnPlay.setOnKeyListener(null)
            binding.btnPrevious.setOnKeyListener(null)
        }

        override fun onViewHolderSelected() {
            super.onViewHolderSelected()
            setListeners()

            binding.btnDetail.isFocusable = true
            binding.btnDetail.isFocusableInTouchMode = true

            binding.btnNext.isFocusable = true
            binding.btnNext.isFocusableInTouchMode = true

            binding.btnPrevious.isFocusable = true
            binding.btnPrevious.isFocusableInTouchMode = true


            // Clearing posts first means a repeated selection starts exactly one rotation loop,
            // not two.
            handler?.removeCallbacksAndMessages(null)

            if (this.handler == null) {
                this.handler = Handler(Looper.getMainLooper())
            }
            updateHeader()

        }

        private fun setListeners() {
            // Returning true uses up the left press and hands focus to the menu listener. Every
            // other key returns false, so default focus handling still runs.
            binding.btnPlay.setOnKeyListener { view, index, event ->
                if (event.keycodeLeftDpad()) {
                    focusOutListener.onFocusOutListener()
                    return@setOnKeyListener true
                }
                false

            }

            binding.btnPrevious.setOnKeyListener { view, index, event ->
                if (event.keycodeLeftDpad()) {
                    focusOutListener.onFocusOutListener()
                    return@setOnKeyListener true
                }
                false
            }

        }

        /**
         * The runnable posts itself again after each step, so rotation runs until callbacks are
         * removed, the handler is null or the list is empty. With indexMax 3, index 2 wraps to 0.
         */
        private fun updateHeader() {
            this.handler?.postDelayed(object : Runnable {
                override fun run() {
                    if (indexMax == 0) return
                    index = if (index < indexMax - 1) index + 1 else 0
                    val headerModel = list?.get(index)

                    updateData(headerModel)

                    handler?.postDelayed(this, scrollDuration)
                }
            }, scrollDuration)
        }

        var index = 0
        var list: MutableList<HeaderModel>? = null
        /**
         * The starting value of 5 is replaced by the list size on every bind.
         */
        var indexMax = 5
        val scrollDuration = 6000L

        fun bind(list: MutableList<HeaderModel>?) {
            this.list = list
            index = 0
            indexMax = list?.size ?: 0
            setListeners()

            binding.btnPrevious.setOnClickListener {
                if (indexMax == 0) return@setOnClickListener
                // Moves back one entry, and from 0 wraps to indexMax - 1. With 4 entries, 0
                // becomes 3. The timer then restarts so the next auto step comes a full 6000 ms
                // later.
                index = if (index.let { it != 0 }) index.dec() else indexMax - 1
                val headerModel = list?.get(index)
                updateData(headerModel)
                handler?.removeCallbacksAndMessages(null)
                updateHeader()

            }

            binding.btnNext.setOnClickListener {
                if (indexMax == 0) return@setOnClickListener
                // Moves forward one entry, and from indexMax - 1 wraps to 0. With 4 entries, 3
                // becomes 0.
                index = if (index.let { it != indexMax - 1 }) index.inc() else 0
                val headerModel = list?.get(index)

                updateData(headerModel)

                handler?.removeCallbacksAndMessages(null)
                updateHeader()

            }


            // Builds one indicator tab per entry, tagged with its index, so getTabAt(index) in
            // updateData matches the entry being shown.
            binding.pageIndicator.removeAllTabs()
            for (i in 0 until (list?.size ?: 0)) {
                binding.pageIndicator.addTab(
                    binding.pageIndicator.newTab().apply {
                        itemView.isFocusable = false
                        itemView.isFocusableInTouchMode = false
                        setTag("index-$i")
                    })
            }

            // Runs after the tabs are added, so every tab view created above is also made
            // non-focusable.
            setFocusable(binding.pageIndicator, false)

            // An empty or null list leaves the text views and click listeners as they were.
            list?.firstOrNull()?.let {
                updateData(it)
            }

        }

        // Applies the focusable flag to the view and all of its descendants
        private fun setFocusable(view: View, focus: Boolean) {
            view.isFocusable = focus
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    setFocusable(view.getChildAt(i), focus)
                }
            }
        }

        fun updateData(headerModel: HeaderModel?) {
            binding.textTitle.text = headerModel?.title
            binding.textSubTitle.text = headerModel?.description
            // Uses a fixed rating label when the model or its contentRating is null.
            binding.textContentRating.text = headerModel?.contentRating ?: "TV-MA"
            binding.textYear.text = headerModel?.year
            // A count of zero hides the seasons line. For 3 the text reads "3 Seasons".
            if (headerModel?.seasonCount == 0) {
                binding.textSeasons.visibility = View.GONE
            } else {
                binding.textSeasons.visibility = View.VISIBLE
                binding.textSeasons.text = String.format("%d Seasons", headerModel?.seasonCount)
            }
            binding.textFormat.text = headerModel?.format

            // Rounds to one decimal, so a rating of 7.46 shows as "7.5".
            binding.textRating.text = String.format("%.1f", headerModel?.rating)

            // The clicks are rebound for each entry so they capture the model now shown. Both stop
            // the rotation before calling back. A null model keeps the listeners from the previous
            // entry.
            headerModel?.let { model ->
                binding.btnDetail.setOnClickListener {
                    handler?.removeCallbacksAndMessages(null)
                    model.media?.let { secondaryCallback?.onCallback(it) }
                }
                binding.btnPlay.setOnClickListener { view ->
                    handler?.removeCallbacksAndMessages(null)
                    model.media?.let { primaryCallback?.onCallback(it) }
                }

                focusItem?.onCallback(model)
            }
            // getTabAt returns null when index has no tab, and then nothing is selected.
            binding.pageIndicator.getTabAt(index)?.select()

        }

    }

    companion object {
        /**
         * Compares the Int items by equality. This does not affect the row count, which
         * getItemCount fixes at one.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<Int> =
            object : DiffUtil.ItemCallback<Int>() {
                override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean {
                    return oldItem == newItem
                }
            }
    }
}
