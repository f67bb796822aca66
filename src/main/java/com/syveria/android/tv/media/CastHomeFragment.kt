/*
 * Shows cast members as a vertical list of horizontal rows, one row per cast group supplied by a
 * fragment-scoped MediaViewModel. The recycler view is set up first, then the view model is
 * created and its castGroups LiveData is observed, and each emission builds a fresh outer adapter.
 * Picking a cast member opens the cast detail screen with its id. Focus moves to the list after
 * data arrives and on focus callbacks, unless the NAVIGATION_HOT_RELOAD argument is present.
 */
package com.syveria.android.tv.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.rubensousa.dpadrecyclerview.ParentAlignment
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.datamodel.MediaViewModel
import com.syveria.android.sdk.datamodel.MediaViewModelParams
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.MediaCastGroupModel
import com.syveria.android.sdk.model.MediaCastModel
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.holder.shared.SharedHorizontalAdapter
import com.syveria.android.tv.databinding.CastHomeFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.media.adapter.CastListAdapter
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.android.tv.widget.HorizontalListConfig
import com.syveria.android.tv.widget.common.SharedListModel

class CastHomeFragment : BaseFragment() {

    /**
     * Set in onCreateView and read through safe calls elsewhere, so calls made before inflation do
     * nothing.
     */
    private var binding: CastHomeFragmentBinding? = null
    private var viewModel: MediaViewModel? = null
    /**
     * One instance for the fragment's lifetime, passed to every outer adapter that setData builds,
     * so rebuilt adapters share it.
     */
    private val stateHolder = DpadStateHolder()
    /**
     * Last row reported by the selection listener, with -1 meaning none yet; it lives on the
     * fragment, so it outlasts a recreated view.
     */
    private var selectedPosition = -1

    /**
     * Drops the hot-reload flag first so the focus request that follows is no longer suppressed;
     * fragmentFocusEnter leaves the flag in place.
     */
    override fun fragmentFocusRedirect() {
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        performFocusRequest()
    }

    private fun performFocusRequest() {
        // Comparing with true also lets focus through when arguments is null.
        if (arguments?.containsKey("NAVIGATION_HOT_RELOAD") != true) {
            binding?.recyclerView?.requestFocus()
        }
    }

    override fun fragmentFocusEnter() {
        performFocusRequest()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Not attached to container here because the fragment framework attaches the returned
        // root.
        binding = CastHomeFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setupUi creates viewModel, which setObservables reads, so swapping them
        // would leave the list unobserved.
        setupUi()
        setObservables()
    }

    private fun setupUi() {
        setupRecyclerView(binding?.recyclerView)
        viewModel =
            ViewModelProvider(
                this,
                MediaViewModel.Factory(MediaViewModelParams(resources, "home-casts")),
            )[MediaViewModel::class.java]
    }

    private fun setObservables() {
        // Tied to viewLifecycleOwner, so updates stop arriving once the view is destroyed.
        viewModel?.castGroups?.observe(viewLifecycleOwner) { casts ->
            setData(casts)
        }
    }

    private fun setData(list: List<MediaCastGroupModel>) {
        // Each group becomes one row, where a null name gives an empty title and the group's data
        // fills that row's CastListAdapter; for example, three groups give three rows.
        val sharedList = list.map {
            SharedListModel(
                type = "media",
                title = it.name ?: "",
                adapter = CastListAdapter(object : SharedCallback<MediaCastModel> {
                    override fun onCallback(item: MediaCastModel) {
                        val args = Bundle().apply {
                            // The id is passed as a string, so the detail screen must read castId
                            // as a String.
                            putString("castId", item.id.toString())
                        }
                        findNavController().navigate(R.id.nav_cast_detail, args)
                    }
                }).apply {
                    replaceList(it.data)
                },
            )
        }
        // A new outer adapter replaces the previous one on every emission instead of updating it
        // in place.
        val adapter =
            SharedHorizontalAdapter(
                stateHolder = stateHolder,
                config = HorizontalListConfig(
                    isScrollSpeedLimited = false,
                    reverseLayout = false,
                    animateFocusChanges = SharedManager.cache.animationEnable,
                    itemLayoutId = R.layout.movie_item_holder,
                    focusOutListener = this,
                ),
            )
        adapter.submitList(sharedList.toMutableList())
        binding?.recyclerView?.adapter = adapter
        // Focus is requested only after rows exist, still subject to the hot-reload check.
        performFocusRequest()
    }

    private fun setupRecyclerView(recyclerView: DpadRecyclerView?) {
        recyclerView?.apply {
            setParentAlignment(
                ParentAlignment(
                    edge = ParentAlignment.Edge.NONE,
                ),
            )

            val spacingDecoration = DpadLinearSpacingDecoration.create(
                resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.grid_item_spacing),
            )
            // Unlike HeaderSpacingLookup or ItemSpacingLookup, this lookup spaces every row
            // whatever its position.
            spacingDecoration.spacingLookup = object : DpadSpacingLookup {
                override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
                    return true
                }
            }
            addItemDecoration(spacingDecoration)

            // Restore the row that was selected before the view was recreated
            if (this@CastHomeFragment.selectedPosition != -1) {
                setSelectedPosition(this@CastHomeFragment.selectedPosition)
            }

            addOnViewHolderSelectedListener(object : OnViewHolderSelectedListener {
                override fun onViewHolderSelected(parent: DpadRecyclerView, child: RecyclerView.ViewHolder?, position: Int, subPosition: Int) {
                    // Only the row position is stored; subPosition is ignored.
                    this@CastHomeFragment.selectedPosition = position
                }
            })
        }
    }

    override fun hasNavigationBar(): Boolean = true
}
