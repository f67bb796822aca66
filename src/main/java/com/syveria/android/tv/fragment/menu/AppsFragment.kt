/*
 * Lists the apps installed for the TV launcher in a six-column D-pad grid, headed by a built-in
 * entry that leads to the in-app store. Unlike the store screen it uses no view model. The list is
 * read from PackageManager synchronously in onViewCreated, each time a view is created, and handed
 * to an AppStoreListAdapter. The click callback tells the two kinds of entry apart only by id,
 * which is -1 for the store entry.
 */
package com.syveria.android.tv.fragment.menu

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.spacing.DpadGridSpacingDecoration
import com.syveria.android.sdk.model.AppStoreMetaModel
import com.syveria.android.sdk.model.AppStoreModel
import com.syveria.android.tv.adapter.holder.shared.AppStoreListAdapter
import com.syveria.android.tv.databinding.AppStoreFragmentBinding
import com.syveria.android.tv.extension.launchApplication
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.widget.DpadStateHolder
import com.syveria.resources.R
import timber.log.Timber

class AppsFragment : BaseFragment() {
    /**
     * Valid only between onCreateView and onDestroyView; it reuses the store screen's layout
     * binding.
     */
    private var _binding: AppStoreFragmentBinding? = null
    private val stateHolder = DpadStateHolder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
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
        getInstalledApplications()
        _binding?.recyclerView?.requestFocus()
    }

    private fun setupUi() {
        setupRecyclerView(_binding?.recyclerView)
    }

    private fun getInstalledApplications() {
        val mainIntent = Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        }

        // Packages kept out of the grid: the Play Store package and this app's own package, which
        // is null when the fragment has no context.
        var exclusiveApps = listOf("com.android.vending", context?.packageName)
        val appList: MutableList<AppStoreModel> = mutableListOf()
        // Entry that opens the in-app store
        AppStoreModel(
            id = -1,
            name = "App Store",
            meta = AppStoreMetaModel(version = "1.0.0", versionCode = 100)
        ).also {
            // The store entry is always added first, so it leads the grid; its package name is a
            // fixed value rather than an installed package.
            it.appDrawableIcon = ContextCompat.getDrawable(requireContext(), R.drawable.brand_appgallery)
            it.appPackageName = "local.app.store.syveria"
            appList.add(it)
        }
        // Only activities in CATEGORY_LEANBACK_LAUNCHER are returned; a package with more than one
        // such activity yields one entry per activity.
        activity?.packageManager?.let { manager ->
            manager.queryIntentActivities(mainIntent, 0)
                .filter { !exclusiveApps.contains(it.activityInfo.packageName) }
                .forEach { info ->
                    Timber.v("Installed Application: " + info.activityInfo.packageName)
                    // Every installed entry gets id 1, so ids do not distinguish installed apps
                    // from one another; the label is read from the application info.
                    AppStoreModel(
                        id = 1,
                        name = manager.getApplicationLabel(
                            manager.getApplicationInfo(info.activityInfo.packageName, PackageManager.GET_META_DATA)).toString()).also {
                        // Uses the app's banner rather than its icon; getApplicationBanner returns
                        // null when the app declares no banner.
                        it.appDrawableIcon = manager.getApplicationBanner(info.activityInfo.packageName)
                        it.appPackageName = info.activityInfo.packageName
                        // Kept as the raw versionName string, with no numeric conversion.
                        it.installedVersion =
                            manager.getPackageInfo(info.activityInfo.packageName, 1)?.versionName
                        appList.add(it)
                    }
                }
        }

        val appStoreListAdapter = AppStoreListAdapter {
            // -1L matches the store entry built above; every other entry is launched by its
            // package name through the launchApplication extension, and only when a context is
            // present.
            if (it.id == -1L) {
                findNavController().navigate(com.syveria.android.tv.R.id.nav_app_store)
            } else {
                context?.let { ctx -> ctx.launchApplication(it.appPackageName) }
            }
        }
        appStoreListAdapter.replaceList(appList)
        _binding?.recyclerView?.adapter = appStoreListAdapter
    }

    private fun setupRecyclerView(recyclerView: DpadRecyclerView?) {
        val spacingInPixels = resources.getDimensionPixelOffset(R.dimen.dimen10dp)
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
