/*
 * Builds the root settings screen from an XML preference resource and gives each keyed entry an
 * action. Three entries navigate to other destinations, one shows the build time as its summary,
 * and the logout entry opens a confirmation dialog. Entries are found by key through safe calls,
 * so a key missing from the XML leaves that entry with no behaviour. On confirm, the dialog's
 * selection listener removes the stored access token before it navigates, and it then dismisses
 * the dialog whatever was chosen.
 */
package com.syveria.android.tv.fragment.settings

import android.os.Bundle
import android.view.View
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.activity.HomeActivity
import com.syveria.android.tv.R
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R as ResR

class HomeSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // This must run before the findPreference lookups below, because they search the hierarchy
        // it inflates; rootKey lets the same XML be opened at a nested screen.
        setPreferencesFromResource(R.xml.preferences, rootKey)

        findPreference<PreferenceScreen>("prefs_general_fragment")
                ?.setOnPreferenceClickListener {
                    findNavController().navigate(R.id.nav_settings_general)
                    // Returning true marks the click as handled, so the preference takes no
                    // default action.
                    true
                }

        findPreference<PreferenceScreen>("prefs_video_settings_fragment")
                ?.setOnPreferenceClickListener {
                    findNavController().navigate(R.id.nav_settings_video)
                    true
                }

        findPreference<PreferenceScreen>("prefs_voucher_redeem")
                ?.setOnPreferenceClickListener {
                    // The only extra the redeem destination receives is settings_voucher_redeem
                    // set to true in its arguments.
                    findNavController().navigate(R.id.nav_redeem_code, Bundle().apply {
                        putBoolean("settings_voucher_redeem",true)
                    })
                    true
                }

        findPreference<PreferenceScreen>("settings_build_date_time")?.let {
            it.summary = StoreKey.BUILD_DATE_TIME.asString()
        }

        findPreference<PreferenceScreen>("settings_logout")?.setOnPreferenceClickListener {
            // The dialog gets all of its content through this arguments bundle, which is filled
            // before show() attaches it to the child fragment manager.
            val dialogFragment = OptionDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("type", OptionDialogType.CONFIRM)
                    putString("title", this@HomeSettingsFragment.getString(ResR.string.logout))
                    putString("message", this@HomeSettingsFragment.getString(ResR.string.logout_confirm_summary))
                    putParcelableArrayList(
                            "options", arrayListOf(
                            // logout user
                            OptionListItem("1", this@HomeSettingsFragment.getString(ResR.string.logout_action_yes)),
                            // cancel
                            OptionListItem("2", this@HomeSettingsFragment.getString(ResR.string.logout_action_no)),
                            )
                    )
                }
                // Only index 0, the first option, logs out; any other index falls straight through
                // to dismiss(). On logout, popUpTo the navigation root with inclusive true clears
                // the whole back stack, so Back cannot return to settings afterwards.
                setSelectionListener { index ->
                    when (index) {
                        0 -> {
                            // logout
                            StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()
                            // return to the loading screen, clearing the back stack
                            this@HomeSettingsFragment.findNavController().navigate(
                                    R.id.nav_loading,
                                    null,
                                    NavOptions.Builder()
                                            .setLaunchSingleTop(true)
                                            .setPopUpTo(R.id.tv_navigation_root, true)
                                            .build()
                            )
                        }
                    }
                    dismiss()
                }
            }
            dialogFragment.show(childFragmentManager, "OptionDialog")
            true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getDimension returns pixels as a float and toInt truncates it, so a value of 81.6
        // becomes 81. The result is applied as left padding only.
        val margin = resources.getDimension(ResR.dimen.dimen54dp).toInt()
        view.setPadding(margin, 0, 0, 0)
    }

    override fun onResume() {
        super.onResume()
        val parentActivity = activity
        // The navigation bar is shown only when the host is HomeActivity, and this check runs on
        // every resume; any other host is left untouched.
        if (parentActivity is HomeActivity) {
            parentActivity.showNavigationBar()
        }
    }


}
