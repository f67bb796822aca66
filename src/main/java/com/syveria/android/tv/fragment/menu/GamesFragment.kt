/*
 * Shows a six-column D-pad grid of app tiles, chosen by the fragment arguments: a "type" of
 * "games" or "mb-smart-homes" picks one of two hard-coded lists, and "title" fills the heading.
 * The view binding is created in onCreateView and cleared in onDestroyView, so every later access
 * goes through the nullable field. onViewCreated first configures the grid, then builds the list
 * and its adapter, then moves focus to the grid. Each list brings its own click handler:
 * smart-home tiles launch an installed app by package name, and game tiles open a registered
 * dialog fragment.
 */
package com.syveria.android.tv.fragment.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.spacing.DpadGridSpacingDecoration
import com.syveria.android.sdk.model.AppStoreMetaModel
import com.syveria.android.sdk.model.AppStoreModel
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.holder.shared.AppStoreListAdapter
import com.syveria.android.tv.databinding.AppStoreFragmentBinding
import com.syveria.android.tv.extension.tvApplication
import com.syveria.android.tv.fragment.BaseFragment

class GamesFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the safe calls elsewhere turn any
     * access outside that window into a no-op.
     */
    private var _binding: AppStoreFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AppStoreFragmentBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun hasNavigationBar(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
        when {
            // Any other or missing type leaves the grid without an adapter, so it stays empty.
            arguments?.getString("type") == "games" -> initGameApplications()
            arguments?.getString("type") == "mb-smart-homes" -> initSmartHomeApplications()
        }
        // Focus is requested after the adapter is attached, so the D-pad lands on the populated
        // grid.
        _binding?.recyclerView?.requestFocus()
    }

    private fun setupUi() {
        _binding?.title?.text = arguments?.getString("title")
        setupRecyclerView(_binding?.recyclerView)
    }

    private fun initSmartHomeApplications() {
        val list = ArrayList<AppStoreModel>()

        list.add(
            AppStoreModel(
                id = 1,
                name = "Smart VDB",
                meta = AppStoreMetaModel("", 100, appIdentifier = "com.hikvision.hikconnect")
            ).also {
                it.appDrawableIcon = ContextCompat.getDrawable(requireContext(), R.drawable.mb_smart_vdb)
            }
        )

        list.add(
            AppStoreModel(id = 2, name = "Smart Touch", meta = AppStoreMetaModel("", 100, appIdentifier = "com.tuya.smartlife")).also {
                it.appDrawableIcon = ContextCompat.getDrawable(requireContext(), R.drawable.mb_smart_touch)
            }
        )

        list.add(
            AppStoreModel(
                id = 3,
                name = "Smart Switch",
                meta = AppStoreMetaModel("", 100, appIdentifier = "com.tinxy")
            ).also {
                it.appDrawableIcon = ContextCompat.getDrawable(requireContext(), R.drawable.mb_smart_switch)
            }
        )

        // The tile's appIdentifier is resolved to a launch intent; if the package is not installed
        // or has no launcher activity, getLaunchIntentForPackage returns null and the click does
        // nothing.
        val adapter = AppStoreListAdapter {
            it.meta?.appIdentifier?.let { packageName ->
                activity?.packageManager?.getLaunchIntentForPackage(packageName)?.run {
                    startActivity(this)
                }
            }
        }
        adapter.replaceList(list)
        _binding?.recyclerView?.adapter = adapter
    }

    private fun initGameApplications() {
        val list = ArrayList<AppStoreModel>()

        list.add(
            AppStoreModel(id = 1, name = "Tic Tac Toe", meta = AppStoreMetaModel("1.0.0", 100)).also {
                it.appDrawableIcon = ContextCompat.getDrawable(requireContext(), com.syveria.resources.R.drawable.brand_appgallery)
                it.appPackageName = "local.game.tic.tac.toe"
            }
        )

        list.add(
            AppStoreModel(id = 2, name = "2048", meta = AppStoreMetaModel("1.0.0", 100)).also {
                it.appDrawableIcon = ContextCompat.getDrawable(requireContext(), com.syveria.resources.R.drawable.brand_appgallery)
                it.appPackageName = "local.game.2048"
            }
        )

        // Dispatch is by model id, not by appPackageName: id 1 opens the tic-tac-toe dialog, id 2
        // the board game, and other ids are ignored. The lookup result is shown only if it is a
        // DialogFragment, and the child fragment manager ties the dialog to this fragment.
        val adapter = AppStoreListAdapter {
            when (it.id) {
                1L -> {
                    (context?.tvApplication()?.findFragment("TicTacGameFragment") as? DialogFragment)?.show(childFragmentManager, "TicTacGameFragment")
                }

                2L -> {
                    (context?.tvApplication()?.findFragment("BoardGameFragment") as? DialogFragment)?.show(childFragmentManager, "BoardGameFragment")
                }
            }
        }
        adapter.replaceList(list)
        _binding?.recyclerView?.adapter = adapter
    }

    private fun setupRecyclerView(recyclerView: DpadRecyclerView?) {
        // The 10dp dimension is converted to whole pixels once and passed to the grid decoration
        // as the spacing between tiles.
        val spacing = resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.dimen10dp)
        recyclerView?.run {
            spanCount = 6
            addItemDecoration(DpadGridSpacingDecoration.create(spacing))
        }
    }
}
