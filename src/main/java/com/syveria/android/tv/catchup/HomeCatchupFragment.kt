/*
 * Shows catchup recordings grouped by channel as rows in a `DpadRecyclerView`, led by a header row
 * that opens the recording schedule. `onCreate` builds a `CatchupViewModel` backed by a network
 * repository. `setObservables` watches `channelsResponseData`, toggles the activity loader and
 * turns each channel into a row with its own `HomeCatchupAdapter`. Clicking a recording navigates
 * to the player with that recording as an argument. A `NAVIGATION_HOT_RELOAD` argument stops focus
 * from being requested until `fragmentFocusRedirect` removes it. The selected row position is kept
 * on the fragment so it can be restored after the view is recreated.
 */
package com.syveria.android.tv.catchup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.rubensousa.dpadrecyclerview.ParentAlignment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.catchup.EpgProgrammeRecording
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaProduction
import com.syveria.android.sdk.network.retrofit.APIResponse
import com.syveria.android.sdk.viewmodel.CatchupViewModel
import com.syveria.android.sdk.viewmodel.CatchupViewModelParams
import com.syveria.android.sdk.viewmodel.repository.CatchupNetworkRepository
import com.syveria.android.sdk.widget.EmptyStateData
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.EmptyStateAdapter
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalAdapter
import com.syveria.android.tv.adapter.holder.shared.SharedImageListAdapter
import com.syveria.android.tv.databinding.HomeCatchupFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.SharedListModel
import timber.log.Timber

class HomeCatchupFragment : BaseFragment() {

    /**
     * Set to null in `onDestroyView`. Every access uses `?.`, so callbacks that arrive without a
     * view change nothing.
     */
    private var binding: HomeCatchupFragmentBinding? = null
    private var viewModel: CatchupViewModel? = null
    /**
     * Held by the fragment rather than the view, so the same instance is handed to each
     * `SharedHorizontalAdapter` created on every successful response.
     */
    private val stateHolder = DpadStateHolder()
    /**
     * Written by the selection listener and read in `setupRecyclerView`. `NO_POSITION` means
     * nothing has been selected yet, so no selection is restored.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    /**
     * Defaults to true when there are no arguments or the key is absent.
     */
    override fun hasNavigationBar(): Boolean = arguments?.getBoolean("hasNavigationBar", true) ?: true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to this fragment, so it and its data outlive view recreation.
        // The factory is only used when no instance exists yet.
        viewModel = ViewModelProvider(
            this,
            CatchupViewModel.Factory(
                CatchupViewModelParams(
                    repository =
                    CatchupNetworkRepository(
                        service = SharedManager.catchEndpoint(),
                    ),
                    initWithChannelsRecordings = true,
                ),
            ),
        )[CatchupViewModel::class.java]
    }

    /**
     * The flag is removed first, so a redirect always ends with the list requesting focus.
     */
    override fun fragmentFocusRedirect() {
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        performFocusRequest()
    }

    /**
     * Unlike a redirect, this keeps the flag, so a pending hot reload still suppresses focus.
     */
    override fun fragmentFocusEnter() = performFocusRequest()

    private fun performFocusRequest() {
        // `takeIf` yields the arguments only when the key is present. The `run` block therefore
        // runs when there are no arguments or the key is missing, and focus goes to the list.
        arguments?.takeIf {
            it.containsKey("NAVIGATION_HOT_RELOAD")
        } ?: run {
            binding?.recyclerView?.requestFocus()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = HomeCatchupFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is configured before observing, so adapters assigned by the observer land on a
        // list that already has its decoration and selection listener.
        setupUi()
        setObservables()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupUi() {
        setupRecyclerView(binding?.recyclerView)
    }

    private fun setObservables() {
        // Tied to `viewLifecycleOwner`, so the observer is dropped with the view and registered
        // again in each `onViewCreated`.
        viewModel?.channelsResponseData?.observe(
            viewLifecycleOwner,
        ) { response ->
            when (response) {
                // A null value changes nothing, leaving the current content and loader state.
                null -> {}
                is APIResponse.Loading -> parentActivity()?.blockLoader(true)
                is APIResponse.Failure -> {
                    // Failures only hide the loader; whatever adapter the list already had stays
                    // in place.
                    parentActivity()?.blockLoader(false)
                }

                is APIResponse.Exception -> {
                    parentActivity()?.blockLoader(false)
                }

                is APIResponse.Success -> {
                    parentActivity()?.blockLoader(false)
                    // One row per channel, with `channelName` (empty when null) as the row id.
                    val mutableList = response.data.map { catch ->

                        val id = catch.channelName.orEmpty()
                        // A new callback is built per channel. It sends the clicked recording to
                        // the player under the key "recording".
                        val callback = SharedCallback<EpgProgrammeRecording> {
                            findNavController().navigate(
                                R.id.nav_recording_player,
                                Bundle().apply {
                                    putParcelable("recording", it)
                                },
                            )
                        }

                        // When `recordings` is null, the row's adapter stays on its initial empty
                        // list.
                        val recordingAdapter = HomeCatchupAdapter(callback)
                        catch.recordings?.let { recordingAdapter.replaceList(it) }
                        SharedListModel("media", id, null, false, false, true, recordingAdapter)
                    }.toMutableList()

                    // Checked before the header is added, so the header only appears when there is
                    // at least one channel row. The early return also skips the focus request.
                    if (mutableList.isEmpty()) {
                        binding?.recyclerView?.adapter =
                            EmptyStateAdapter(SharedCallback { }).also { adapter ->
                                adapter.submitList(
                                    mutableListOf(
                                        EmptyStateData(
                                            gravity = 17,
                                            icon = R.drawable.emty_state_reminders,
                                            title = "",
                                            message = getString(com.syveria.resources.R.string.catchup_recording_empty),
                                        ),
                                    ),
                                )
                            }
                        return@observe
                    }

                    // A single fixed item whose click opens the schedule screen.
                    val adapter = SharedImageListAdapter(
                        listOf(
                            MediaProduction(
                                1000,
                                "Schedule Recordings",
                                assets = "icons/catchup-schedule.png",
                            ),
                        ),
                        SharedCallback { media ->
                            Timber.v("Clicked on ${media.name}")
                            findNavController()
                                .navigate(
                                    R.id.home_catchup_schedule,
                                )
                        },
                    )

                    // Index 0 puts the header first; channel rows A and B become header, A, B.
                    mutableList.add(
                        0,
                        SharedListModel(
                            "catchup-header",
                            "Recording Schedule",
                            adapter = adapter,
                        ),
                    )

                    // A new adapter is created on every successful response and submitted the full
                    // list, header included.
                    binding?.recyclerView?.adapter = SharedHorizontalAdapter(
                        stateHolder,
                        HorizontalListConfig(
                            itemLayoutId = R.layout.recording_holder,
                            animateFocusChanges = SharedManager.cache.animationEnable,
                            focusOutListener = this@HomeCatchupFragment,
                        ),
                    ).also {
                        it.submitList(mutableList)
                    }

                    // Runs after the content is set, so focus lands on the new rows unless the hot
                    // reload flag is present.
                    performFocusRequest()
                }
            }
        }
    }

    /**
     * Returns the configured list, or null when there is no view binding.
     */
    private fun setupRecyclerView(recyclerView: com.rubensousa.dpadrecyclerview.DpadRecyclerView?) =
        recyclerView?.apply {
            setParentAlignment(
                ParentAlignment(ParentAlignment.Edge.NONE),
            )

            val spacing =
                resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.grid_item_spacing)
            val decoration =
                DpadLinearSpacingDecoration.create(spacing)

            // Returns true for every view holder, whatever the item count, so the spacing
            // decoration is never skipped.
            decoration.spacingLookup =
                object : DpadSpacingLookup {
                    override fun shouldApplySpacing(
                        viewHolder: RecyclerView.ViewHolder,
                        itemCount: Int,
                    ): Boolean = true
                }

            addItemDecoration(decoration)
            // On view recreation this restores the row that was selected before, since
            // `selectedPosition` lives on the fragment.
            if (selectedPosition != RecyclerView.NO_POSITION) {
                setSelectedPosition(selectedPosition)
            }
            addOnViewHolderSelectedListener(object : OnViewHolderSelectedListener {
                override fun onViewHolderSelected(
                    parent: com.rubensousa.dpadrecyclerview.DpadRecyclerView,
                    child: RecyclerView.ViewHolder?,
                    position: Int,
                    subposition: Int,
                ) {
                    // Kept up to date on every selection change so the next `setupRecyclerView`
                    // can restore it.
                    selectedPosition = position
                }
            })
        }
}
