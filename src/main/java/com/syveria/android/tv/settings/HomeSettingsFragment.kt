/*
 * Builds the TV settings root screen from an XML preference resource and attaches an action to
 * each keyed entry. Three entries navigate to sub-screens, one shows the build time as its
 * summary, and the logout entry opens a confirmation dialog. Choosing the first dialog option
 * removes the stored access token and resets navigation to the loading screen. The view gets a
 * fixed left padding, and on resume a HomeActivity host is asked to show its navigation bar.
 */
package com.syveria.android.tv.settings

import android.os.Bundle
import android.view.View
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.android.tv.activity.HomeActivity
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem

class HomeSettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)

        // Each lookup is null-safe, so a key missing from the resource leaves that entry without a
        // handler; returning true marks the click as handled.
        findPreference<PreferenceScreen>("prefs_general_fragment")?.setOnPreferenceClickListener {
            findNavController().navigate(R.id.nav_settings_general)
            true
        }

        findPreference<PreferenceScreen>("prefs_video_settings_fragment")?.setOnPreferenceClickListener {
            findNavController().navigate(R.id.nav_settings_video)
            true
        }

        findPreference<PreferenceScreen>("prefs_voucher_redeem")?.setOnPreferenceClickListener {
            // The redeem destination receives settings_voucher_redeem set to true.
            findNavController().navigate(R.id.nav_redeem_code, Bundle().apply {
                putBoolean("settings_voucher_redeem", true)
            })
            true
        }

        findPreference<PreferenceScreen>("settings_build_date_time")?.summary =
            StoreKey.BUILD_DATE_TIME.asString()

        findPreference<PreferenceScreen>("settings_logout")?.setOnPreferenceClickListener {

            val dialog = OptionDialogFragment()

            // Option order matters: the selection listener treats index 0, the yes entry, as
            // confirmation.
            val options = arrayListOf(
                OptionListItem("1", getString(com.syveria.resources.R.string.logout_action_yes)),
                OptionListItem("2", getString(com.syveria.resources.R.string.logout_action_no)),
            )

            val arguments = Bundle().apply {
                putSerializable("type", OptionDialogType.CONFIRM)
                putString("title", getString(com.syveria.resources.R.string.logout))
                putString("message", getString(com.syveria.resources.R.string.logout_confirm_summary))
                putParcelableArrayList("options", options)
            }
            dialog.arguments = arguments
            // Any other index only dismisses the dialog and leaves the token in place.
            dialog.setSelectionListener { index ->
                if (index == 0) {
                    StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()

                    // Popping up to the navigation root inclusively clears the back stack, so Back
                    // cannot return to settings after logout.
                    findNavController().navigate(
                        R.id.nav_loading, null, NavOptions.Builder()
                            .setLaunchSingleTop(true)
                            .setPopUpTo(R.id.tv_navigation_root, true).build()
                    )
                }
                dialog.dismiss()
            }
            dialog.show(childFragmentManager, "OptionDialog")

            true
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setPadding(resources.getDimension(com.syveria.resources.R.dimen.dimen54dp).toInt(), 0, 0, 0)
    }

    override fun onResume() {
        super.onResume()
        (activity as? HomeActivity)?.showNavigationBar()
    }
}
