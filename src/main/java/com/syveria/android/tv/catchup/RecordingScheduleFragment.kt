/*
 * Shows the scheduled catch-up recordings on a TV screen and lets the user cancel one of them. A
 * CatchupRecordingViewModel for the SCHEDULE type is created in onCreate, and its
 * recordingsResponse is observed once the view exists. A Loading state shows the activity's
 * blocking loader, every other non-null state hides it, and Success passes the list to loadData.
 * loadData replaces the RecyclerView's adapter with an empty-state card or with a one-column list
 * of recordings. Picking the cancel option on an item calls the view model and then refetches,
 * which sends a new result through the same observer.
 */
package com.syveria.android.tv.catchup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadSpanSizeLookup
import com.rubensousa.dpadrecyclerview.spacing.DpadGridSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import com.syveria.android.sdk.catchup.CatchupRecordingType
import com.syveria.android.sdk.catchup.CatchupRecordingViewModel
import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.extentions.clearItemDecoration
import com.syveria.android.sdk.network.retrofit.APIResponse
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.activity.HomeActivity
import com.syveria.android.tv.adapter.EmptyStateAdapter
import com.syveria.android.tv.databinding.ListFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R
import timber.log.Timber

class RecordingScheduleFragment : BaseFragment() {
    /**
     * Set in onCreateView; every use goes through a safe call, so code that runs without an
     * inflated view does nothing instead of throwing.
     */
    private var _binding: ListFragmentBinding? = null
    private var viewModel: CatchupRecordingViewModel? = null

    override fun hasNavigationBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the provider to this fragment returns the same view model when only the view is
        // rebuilt, so the list is not loaded again for a new view.
        viewModel = ViewModelProvider(
            this,
            CatchupRecordingViewModel.Factory(CatchupRecordingType.SCHEDULE),
        )[CatchupRecordingViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = ListFragmentBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding?.title?.text = getString(R.string.catchup_recording_schedule)
        // First layout pass with the default of no header; loadData runs the setup again once a
        // non-empty list arrives.
        setupGridRecyclerView()
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // stale bindings are not touched.
        setObservables()
    }

    private fun setObservables() {
        viewModel?.recordingsResponse?.observe(viewLifecycleOwner) {
            when (it) {
                // A null value is ignored, leaving the loader and list as they were.
                null -> {}
                is APIResponse.Loading -> {
                    parentActivity()?.blockLoader(true)
                }

                is APIResponse.Failure -> {
                    // Failure and Exception only hide the loader, so the RecyclerView keeps
                    // whatever adapter it had and no message is shown.
                    parentActivity()?.blockLoader(false)
                }
                is APIResponse.Exception -> {
                    parentActivity()?.blockLoader(false)
                }
                is APIResponse.Success -> {
                    parentActivity()?.blockLoader(false)
                    loadData(it.data)
                }
            }
        }
    }

    private fun loadData(recordings: List<EpgProgrammeRecording>) {
        if (recordings.isEmpty()) {
            // The click listener is empty, so selecting the empty-state card has no effect.
            val emptyStateAdapter =
                EmptyStateAdapter(
                    itemClickListener = {
                    },
                )
            val emptyStateData =
                EmptyStateData(
                    icon = R.drawable.empty_list,
                    title = getString(R.string.catchup_recording_schedule),
                    message = getString(R.string.catchup_recording_schedule_empty),
                )

            emptyStateAdapter.submitList(listOf(emptyStateData))
            // This branch does not rerun setupGridRecyclerView, so the decorations from the last
            // setup stay in place.
            _binding?.recyclerView?.adapter = emptyStateAdapter
        } else {
            // Passing false gives only the plain spacing decoration, with no header lookups.
            setupGridRecyclerView(hasHeader = false)
            val config =
                ConcatAdapter.Config
                    .Builder()
                    .setIsolateViewTypes(true)
                    .build()

            // Despite its name, this ConcatAdapter holds only the schedule adapter and no header.
            val recordingScheduleHeaderAdapter = ConcatAdapter(config)

            val homeCatchupScheduleAdapter =
                HomeCatchupScheduleAdapter(
                    listener = { recording: EpgProgrammeRecording ->
                        Timber.v("Recording clicked: ${recording.id} and ${recording.title}")
                        val optionDialogFragment = OptionDialogFragment()
                        optionDialogFragment.arguments =
                            Bundle().apply {
                                putSerializable("type", OptionDialogType.CONFIRM)
                                putString("title", "Schedule Options")
                                putString(
                                    "message",
                                    "Choose appropriate action for the scheduled program \"${recording.title}\" scheduled at ${recording.startAt?.format(
                                        "yyyy-MM-dd HH:mm:ss",
                                    )}",
                                )
                                // The list order sets the selection index: "cancel" is 0 and
                                // "dismiss" is 1, and the listener below matches on that index.
                                putParcelableArrayList(
                                    "options",
                                    arrayListOf(
                                        OptionListItem("cancel", "Cancel Recording"),
                                        OptionListItem("dismiss", "Dismiss"),
                                    ),
                                )
                            }
                        optionDialogFragment.setSelectionListener {
                            // The dialog closes on any choice. Only index 0 does anything, so
                            // Dismiss (1) just closes it.
                            optionDialogFragment.dismiss()
                            when (it) {
                                0 -> {
                                    // The loader shown here is hidden by the observer when the
                                    // refetch below emits a non-Loading result.
                                    parentActivity()?.blockLoader(true)
                                    // Inside this callback, it refers to the cancel result, not
                                    // the dialog index. A null message falls back to the fixed
                                    // success text.
                                    viewModel?.cancelRecordingSchedule(recording.ulid.toString()) {
                                        notificationBottom("", it.message ?: "Recording cancelled successfully.")
                                        // Refetching emits a new Success, and loadData then
                                        // rebuilds the adapter without the cancelled item.
                                        viewModel?.fetchRecordingSchedule()
                                    }
                                }
                            }
                        }
                        optionDialogFragment.show(childFragmentManager, "OptionDialog")
                    },
                )
            recordingScheduleHeaderAdapter.addAdapter(homeCatchupScheduleAdapter)

            homeCatchupScheduleAdapter.submitList(recordings)
            // Focus is requested before the new adapter is attached.
            _binding?.recyclerView?.requestFocus()
            _binding?.recyclerView?.adapter = recordingScheduleHeaderAdapter
        }
    }

    private fun setupGridRecyclerView(hasHeader: Boolean = false) {
        // The 10dp dimension is converted to whole pixels for the spacing decorations.
        val spacing = resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.dimen10dp)
        _binding?.recyclerView?.apply {
            // Setup runs again for every loaded list, so the earlier decorations go first.
            clearItemDecoration()
            // A span count of 1 turns the grid into a single vertical column.
            setSpanCount(1)
            val spacingDecoration = DpadGridSpacingDecoration.create(spacing)
            // With a header, the main decoration skips adapter position 0 and spaces every other
            // item.
            if (hasHeader) {
                // Regular spacing for every item except the header at position 0
                spacingDecoration.setSpacingLookup(
                    object : DpadSpacingLookup {
                        override fun shouldApplySpacing(
                            viewHolder: RecyclerView.ViewHolder,
                            itemCount: Int,
                        ): Boolean = viewHolder.absoluteAdapterPosition > 0
                    },
                )
            }
            addItemDecoration(spacingDecoration)
            if (hasHeader) {
                // Header-only spacing, header spans the full row
                val headerSpacingDecoration =
                    DpadGridSpacingDecoration.create(itemSpacing = 0, perpendicularItemSpacing = spacing)
                headerSpacingDecoration.setSpacingLookup(
                    object : DpadSpacingLookup {
                        override fun shouldApplySpacing(
                            viewHolder: RecyclerView.ViewHolder,
                            itemCount: Int,
                        ): Boolean = viewHolder.absoluteAdapterPosition == 0
                    },
                )
                addItemDecoration(headerSpacingDecoration)

                // The header at position 0 takes spanCount spans. With the span count of 1 set
                // above, that is 1, the same as every other item.
                setSpanSizeLookup(
                    object : DpadSpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int =
                            if (position == 0) {
                                spanCount
                            } else {
                                1
                            }
                    },
                )
            }
        }
    }
}
