/*
 * Renders a single header row for a D-pad RecyclerView, showing one media item's title and
 * description with detail and play buttons. The caller stores the item with setHeaderMovie, which
 * rebinds position 0. onBindViewHolder then hands the stored model and both listeners to the
 * ViewHolder and optionally sets a left margin. When the Dpad layout selects or deselects the row,
 * btnDetail becomes focusable or unfocusable and a left-key handler on btnPlay is added or
 * removed. Focus and click events on the buttons reach MediaDataItemListener.
 */
package com.syveria.android.tv.media.adapter.header

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadViewHolder
import com.rubensousa.dpadrecyclerview.SubPositionAlignment
import com.rubensousa.dpadrecyclerview.layoutmanager.DpadLayoutParams
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.MovieHeaderAdapterBinding
import com.syveria.android.tv.listeners.MediaDataItemListener
import com.syveria.android.tv.listeners.MenuFocusOutListener
import timber.log.Timber

/**
 * edgeOff is a left margin applied to the row on every bind; when null, the row's margin is left
 * unchanged.
 */
class MediaHeaderAdapter(private val edgeOff: Int? = null) :
    ListAdapter<Int, MediaHeaderAdapter.ViewHolder>(DIFF_CALLBACK) {
    /**
     * Receives highlight, detail-click and play events from the header buttons; it is read at bind
     * time, so changes take effect on the next bind.
     */
    var mediaDataItemListener: MediaDataItemListener? = null
    private var mediaDataModel: MediaDataModel? = null
    private var menuFocusOutListener: MenuFocusOutListener? = null
    private var withActionOptions = true


    fun withActionOptions(value: Boolean) {
        withActionOptions = value
    }

    /**
     * Mengatur listener yang dipanggil saat fokus keluar ke menu (tombol kiri pada btnPlay).
     * @param listener
     */
    fun menuFocusOutListener(listener: MenuFocusOutListener) {
        this.menuFocusOutListener = listener
    }

    /**
     * digunakan untuk mengatur [movie] sebagai mediaDataModel utama
     *
     */
    fun setHeaderMovie(movie: MediaDataModel?) {
        // The header is always position 0 because getItemCount returns 1, so rebinding that one
        // position is enough to show the new model.
        this.mediaDataModel = movie
        notifyItemChanged(0)
    }

    /**
     * Gunakan fungsi ini untuk membuat objek ViewHolder yang mewakili [MediaHeaderAdapter]
     *
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = MovieHeaderAdapterBinding.inflate(inflater, parent, false)

        return ViewHolder(binding)
    }

    /**
     * Fungsi ini digunakan untuk mengatur beberapa hal yg berkaitan dengan
     * [mediaDataModel] berdasarkan viewHolder, serta margin kiri dari [edgeOff].
     *
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mediaDataModel, mediaDataItemListener, menuFocusOutListener)
        // The margin is only written when the layout params are DpadLayoutParams; with any other
        // params type the cast yields null and nothing changes.
        edgeOff?.run {
            Timber.v(holder.itemView.layoutParams.toString())
            (holder.itemView.layoutParams as? DpadLayoutParams)?.apply {
                leftMargin = this@run
            }
        }
    }

    /**
     * [MediaHeaderAdapter] selalu menyertakan 1 item.
     *
     */
    override fun getItemCount(): Int {
        // The count is fixed at 1, whatever list has been submitted, so exactly one header row is
        // bound.
        return 1
    }

    /**
     * Class ini digunakan untuk menyediakan / meng inisiasi view header media.
     *
     */

    inner class ViewHolder(private val binding: MovieHeaderAdapterBinding) :
        RecyclerView.ViewHolder(binding.root), DpadViewHolder {
        /**
         * Copied from the adapter in bind, so the key handler installed on selection calls the
         * listener from the most recent bind.
         */
        private var menuFocusOutListener: MenuFocusOutListener? = null

        /**
         * Lets the Dpad layout align the row on whichever of these two buttons holds focus, rather
         * than only on the row itself.
         */
        private val subPositions = listOf(
            SubPositionAlignment(focusViewId = R.id.btnPlay),
            SubPositionAlignment(focusViewId = R.id.btnLearnMore)
        )

        override fun getSubPositionAlignments(): List<SubPositionAlignment> = subPositions

        override fun onViewHolderSelected() {
            super.onViewHolderSelected()
            // btnDetail can take focus only while this row is selected; onViewHolderDeselected
            // reverses both flags.
            binding.btnDetail.isFocusable = true
            binding.btnDetail.isFocusableInTouchMode = true
            // Returning true for a left D-pad key consumes it, so focus does not move inside the
            // row and the menu listener handles it instead. Other keys return false and keep their
            // default handling.
            binding.btnPlay.setOnKeyListener { _, _, event ->
                return@setOnKeyListener when {
                    keycodeLeftDpad(event) -> {
                        menuFocusOutListener?.onFocusOutListener()
                        true
                    }
                    else -> false
                }
            }
        }

        override fun onViewHolderDeselected() {
            super.onViewHolderDeselected()
            binding.btnDetail.isFocusable = false
            binding.btnDetail.isFocusableInTouchMode = false
            // Removing the handler means left presses on an unselected row no longer trigger the
            // menu listener.
            binding.btnPlay.setOnKeyListener(null)
        }

        /**
         * Bind / mengatur konten view bawaan di [ViewHolder] sesuai dengan object [mediaDataModel].
         *
         * [mediaDataModel]: [MediaDataModel] yang berisi data untuk header tersebut.
         */
        fun bind(
            mediaDataModel: MediaDataModel?,
            mediaDataItemListener: MediaDataItemListener?,
            menuFocusOutListener: MenuFocusOutListener?
        ) {
            this.menuFocusOutListener = menuFocusOutListener
            // A null model clears both text views, because the safe calls pass null to text.
            binding.textTitle.text = mediaDataModel?.titleLocation
            binding.textSubTitle.text = mediaDataModel?.descriptionLocation


            // Each focus listener captures this bind's model, so the highlight reported is the
            // item shown when the row was last bound.
            binding.btnDetail.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && mediaDataModel != null) {
                    mediaDataItemListener?.onMediaHighlighted(mediaDataModel)
                }
            }
            binding.btnPlay.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && mediaDataModel != null) {
                    mediaDataItemListener?.onMediaHighlighted(mediaDataModel)
                }
            }

            // Click listeners are installed only for a non-null model; inside run, this is the
            // model passed to the callbacks.
            mediaDataModel?.run {
                binding.btnDetail.setOnClickListener {
                    mediaDataItemListener?.onMovieClick(this)
                }
                binding.btnPlay.setOnClickListener {
                    mediaDataItemListener?.onMediaPlay(this)
                }
            }
        }
    }

    companion object {
        /**
         * Items are compared as plain Ints, so two values count as the same item, with the same
         * contents, only when they are equal.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<Int> = object : DiffUtil.ItemCallback<Int>() {
            override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean = oldItem == newItem
            override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean =
                oldItem == newItem
        }
    }
}
