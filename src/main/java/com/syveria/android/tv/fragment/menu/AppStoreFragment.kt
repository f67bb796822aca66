/*
 * Shows the store catalogue as a six-column D-pad grid and opens a detail screen for the chosen
 * entry. The view model is obtained in onCreate and outlives the view, while the binding exists
 * only between onCreateView and onDestroyView. After the grid is configured, each emission of
 * storeApplications is matched against the installed launcher apps to record their versions. The
 * list is then handed to a new adapter, replacing whatever the grid showed before.
 */
package com.syveria.android.tv.fragment.menu

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.spacing.DpadGridSpacingDecoration
import com.syveria.android.tv.R
import com.syveria.android.tv.adapter.holder.shared.AppStoreListAdapter
import com.syveria.android.tv.databinding.AppStoreFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.viewmodel.AppStoreViewModel
import com.syveria.android.tv.widget.DpadStateHolder
import timber.log.Timber

class AppStoreFragment : BaseFragment() {
    /**
     * Set to null in onDestroyView so the fragment does not hold the old view hierarchy; every use
     * goes through a safe call.
     */
    private var _binding: AppStoreFragmentBinding? = null
    private var viewModel: AppStoreViewModel? = null
    private var selectedPosition: Int = RecyclerView.NO_POSITION
    private val stateHolder = DpadStateHolder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[AppStoreViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AppStoreFragmentBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
        initObservables()
        // Focus is requested before any adapter is attached; the items arrive later through the
        // observer.
        _binding?.recyclerView?.requestFocus()
    }

    private fun setupUi() {
        setupRecyclerView(_binding?.recyclerView)
    }

    private fun initObservables() {
        // Tied to viewLifecycleOwner, so the observer is removed with the view and registered
        // again when a new view is created; it is the emitted list of store entries.
        viewModel?.storeApplications?.observe(viewLifecycleOwner) {
            val mainIntent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
            }

            val exclusiveApps = listOf("com.android.vending")
            activity?.packageManager?.let { manager ->
                manager.queryIntentActivities(mainIntent, 0)
                    .forEach { info ->
                        Timber.v("Installed Application: " + info.activityInfo.packageName)
                        // Store entries are matched to installed packages by appIdentifier. If
                        // several entries share an identifier, only the first is updated, and
                        // entries with no installed match keep their existing
                        // installedVersionCode. For versionName 2.0.1 the dots are dropped, giving
                        // 201; a name containing letters, or a missing name, gives -1.
                        it.firstOrNull { app -> app.meta?.appIdentifier == info.activityInfo.packageName }
                            ?.also { app ->
                                // Numeric version code derived from the dotted version name
                                app.installedVersionCode =
                                    manager.getPackageInfo(info.activityInfo.packageName, 1)
                                        ?.versionName?.replace(".", "")?.toLongOrNull() ?: -1
                            }
                    }
            }

            // A new adapter is built for every emission; a click navigates to the detail
            // destination with the entry stored under the key appStoreModel.
            val appStoreListAdapter = AppStoreListAdapter {appStoreModel ->
                findNavController().navigate(R.id.nav_app_store_detail, Bundle().apply {
                    putParcelable("appStoreModel", appStoreModel)
                })
            }
            appStoreListAdapter.replaceList(it)
            _binding?.recyclerView?.adapter = appStoreListAdapter
        }
    }

    private fun setupRecyclerView(recyclerView: DpadRecyclerView?) {
        // Spacing between cells comes from dimen10dp, converted to whole pixels.
        val spacingInPixels = resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.dimen10dp)
        recyclerView?.apply {
            spanCount = 6
            addItemDecoration(DpadGridSpacingDecoration.create(spacingInPixels))
        }
    }

    fun hasHeader(): Boolean {
        return false
    }

    override fun hasNavigationBar(): Boolean {
        return false
    }
}
