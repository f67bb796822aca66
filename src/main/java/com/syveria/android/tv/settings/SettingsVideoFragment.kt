/*
 * Shows the video preference screen from R.xml.video_preferences and adds behaviour to two of its
 * entries. Clicking test_video_decoders lists the names returned by TestCode().getCodecsType("")
 * in a confirm dialog. The PLAYER_LOGGER_DIRECTORY entry shows the storage directory as its
 * summary. On resume, the fragment hides the navigation bar when the host is a HomeActivity.
 */
package com.syveria.android.tv.settings

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.syveria.android.sdk.storageDirectory
import com.syveria.android.tv.R
import com.syveria.android.tv.TestCode
import com.syveria.android.tv.activity.HomeActivity
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem

class SettingsVideoFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.video_preferences, rootKey)
        findPreference<PreferenceScreen>("test_video_decoders")?.setOnPreferenceClickListener {
            val decoders = TestCode().getCodecsType("")
            // Each decoder name serves as both the option id and its label; an empty result gives
            // a dialog with no options.
            val options = decoders.indices.map {
                OptionListItem(
                    id = decoders[it],
                    name = decoders[it],
                )
            }
            // create dialog
            val dialog = OptionDialogFragment()
            // fragment dialog arguments
            val args = Bundle().apply {
                putSerializable("type", OptionDialogType.CONFIRM)
                putString("title", "Decoders")
                putString("message", "List of available native decoders.")
                putParcelableArrayList("options", ArrayList(options))
            }
            dialog.arguments = args
            // Whichever option is picked, the dialog only closes.
            dialog.setSelectionListener{ mListItem ->
                dialog.dismiss()
            }
            dialog.show(childFragmentManager,"OptionDialog")
            // Returning true marks the click as handled.
            true
        }
        // The summary comes from the context's storageDirectory; with no attached context it is
        // set to null.
        findPreference<PreferenceScreen>("PLAYER_LOGGER_DIRECTORY")?.let { screen->
            screen.summary = getContext()?.storageDirectory()
        }
    }

    /**
     * The safe cast means that a host other than HomeActivity leaves the navigation bar untouched.
     */
    override fun onResume() {
        super.onResume()
        (activity as? HomeActivity)?.hideNavigationBar()
    }
}
