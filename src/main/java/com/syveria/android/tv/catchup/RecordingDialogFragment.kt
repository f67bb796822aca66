/*
 * Shows a dialog listing a channel's recordings in a five-column D-pad grid. The channel comes
 * from the "channel" argument, and its recordings are fetched once the view is created. Each
 * result replaces the RecyclerView's adapter: a grid of recordings, or a single full-width
 * empty-state message. Every display change first runs setupGridRecyclerView again, so decorations
 * and spacing match what is about to be shown. The click callback must be set through
 * callbackListener before results arrive, because it is handed to the grid adapter only when that
 * adapter is built.
 */
package com.syveria.android.tv.catchup

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.spacing.DpadGridSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import com.rubensousa.dpadrecyclerview.DpadSpanSizeLookup
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.extentions.clearItemDecoration
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.network.retrofit.APIResponse
import com.syveria.android.sdk.viewmodel.repository.CatchupNetworkRepository
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.adapter.headers.EmptyHeaderAdapter
import com.syveria.android.tv.adapter.holder.recording.RecordingGridAdapter
import com.syveria.android.tv.databinding.RecordingDialogFragmentBinding
import com.syveria.resources.R
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class RecordingDialogFragment : DialogFragment() {
    /**
     * Read only when showRecordings builds the grid adapter, so setting it after the grid exists
     * does not reach the rows already shown.
     */
    private var callback: SharedCallback<EpgProgrammeRecording>? = null
    /**
     * Accessed only through safe calls, so view updates made before inflation do nothing.
     */
    private var binding: RecordingDialogFragmentBinding? = null
    /**
     * Column count of the grid; the empty-state header spans all of these columns.
     */
    private val spanCount: Int = 5

    override fun getTheme(): Int {
        return R.style.Theme_SyveRia_Dialog
    }

    fun callbackListener(callback: SharedCallback<EpgProgrammeRecording>) {
        this.callback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = RecordingDialogFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupGridRecyclerView(hasHeader = false)
        // API 33 and above use the typed getParcelable; older versions fall back to the deprecated
        // untyped call. If there is no channel, nothing is fetched and the grid stays empty with
        // no message.
        val channel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("channel", EpgChannel::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable("channel")
        }
        channel?.let {
            fetchRecordings(it)
        }
    }

    private fun fetchRecordings(channel: EpgChannel) {
        binding?.textTitle?.text = channel.localizedName
        // The service check runs before any repository is created, so no request is made when
        // catch-up is unavailable.
        if (!SharedManager.hasCatchupService()) {
            emptyState(
                EmptyStateData(
                    title = "",
                    message = " --- Service unavailable"
                )
            )
            return
        }
        // Collection runs in lifecycleScope, so it is cancelled when the fragment is destroyed.
        lifecycleScope.launch {
            // Only the first page is requested; a missing call letter is sent as an empty string.
            val params = mapOf(
                "call_letters" to channel.callLetter.orEmpty(), "page" to "1"
            )
            // When the repository returns null, nothing is collected and the view keeps its
            // current state. A thrown error is printed and ends collection without showing any
            // message, and response types other than Success and Failure are ignored.
            CatchupNetworkRepository(SharedManager.catchEndpoint()).getChannelsRecordings(params)
                ?.catch { it.printStackTrace() }
                ?.collect { response ->
                    when (response) {
                        is APIResponse.Success -> {
                            showRecordings(response.data)
                        }

                        is APIResponse.Failure -> {
                            emptyState(
                                EmptyStateData(
                                    title = "",
                                    message = " --- An error occurred while fetching recordings."
                                )
                            )
                        }
                        else -> {}
                    }
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the analytics view is started again each time the dialog comes
        // back to the foreground.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("Channel Recordings")
    }

    fun showRecordings(recordings: List<EpgProgrammeRecording>) {
        // An empty result shows a message instead of an empty grid.
        if (recordings.isEmpty()) {
            emptyState(
                EmptyStateData(
                    title = "",
                    message = " --- No channel recording data was found."
                )
            )
            return
        }
        // Restores header-free spacing before the grid adapter is attached.
        setupGridRecyclerView(hasHeader = false)
        // Isolating view types keeps each child adapter's view type numbers from clashing inside
        // the shared pool.
        val mainAdapter = ConcatAdapter(ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build())
        val gridAdapter = RecordingGridAdapter(callback)

        mainAdapter.addAdapter(gridAdapter)
        gridAdapter.submitList(recordings)
        // Focus goes to the list so D-pad input lands on the grid rather than elsewhere in the
        // dialog.
        binding?.recyclerView?.requestFocus()
        binding?.recyclerView?.adapter = mainAdapter
    }

    fun emptyState(state: EmptyStateData) {
        // Header mode treats the message at position 0 as a full-width row.
        setupGridRecyclerView(hasHeader = true)
        val mainAdapter = ConcatAdapter(ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build())
        mainAdapter.addAdapter(EmptyHeaderAdapter(0, state))

        binding?.recyclerView?.requestFocus()
        binding?.recyclerView?.adapter = mainAdapter
    }

    // Configure RecyclerView
    private fun setupGridRecyclerView(hasHeader: Boolean) {
        // Spacing in pixels, used between grid items and also as the header's perpendicular
        // spacing.
        val space = resources.getDimensionPixelOffset(R.dimen.dimen10dp)
        binding?.recyclerView?.apply {
            // Setup runs again when the results arrive, so the earlier decorations go first.
            clearItemDecoration()
            setSpanCount(this@RecordingDialogFragment.spanCount)
            this.addItemDecoration(
                DpadGridSpacingDecoration.create(space).apply {
                    if (hasHeader) {
                        setSpacingLookup(object : DpadSpacingLookup {
                            override fun shouldApplySpacing(
                                viewHolder: RecyclerView.ViewHolder, itemCount: Int
                            ): Boolean {
                                return viewHolder.absoluteAdapterPosition > 0
                            }
                        })
                    }
                })
            if (hasHeader) {
                // Only add spacing to the header by looking at its position
                this.addItemDecoration(DpadGridSpacingDecoration.create(0, perpendicularItemSpacing = space).apply {
                    setSpacingLookup(object : DpadSpacingLookup {
                        override fun shouldApplySpacing(
                            viewHolder: RecyclerView.ViewHolder, itemCount: Int
                        ): Boolean {
                            return viewHolder.absoluteAdapterPosition == 0
                        }
                    })
                })

                // Position 0 takes all columns (5 here), and every other position takes 1.
                setSpanSizeLookup(object : DpadSpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Make the header span the entire row
                        return if (position == 0) this@apply.spanCount else 1
                    }
                })
            }
        }
    }
}
