/*
 * Shows the general settings screen and lets the user pick a country and a language from paired
 * resource arrays. In each pair, the title array gives the labels and the values array, matched by
 * position, gives the codes that are stored. Each picker sets its preference summary from the
 * stored code and opens an option dialog on click. On selection it writes the chosen code through
 * StoreKey and refreshes the summary. Picking a language also switches the HomeActivity locale and
 * clears the SharedManager cache.
 */
package com.syveria.android.tv.settings

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.locale.Locales
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.android.tv.activity.HomeActivity
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem

class SettingsGeneralFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Inflation must come first, because both init methods find their entries by key; before
        // inflation findPreference finds nothing and the safe calls skip the setup.
        setPreferencesFromResource(R.xml.general_preferences, rootKey)
        initCountryDialog()
        initLanguageDialog()
    }

    private fun initCountryDialog() {
        val options: Array<String> = resources.getStringArray(com.syveria.resources.R.array.prefs_countries_title)
        val optionsKeys: Array<String> = resources.getStringArray(com.syveria.resources.R.array.prefs_countries_values)
        // The stored code's position in the values array picks the label, so a code at index 2 of
        // prefs_countries_values shows prefs_countries_title[2]. The stored code is expected to be
        // one of the values.
        val selectedValue: String = options[
            optionsKeys.indexOf(
                StoreKey.PREFS_LOCATION_COUNTRY.asString()
            )
        ]
        findPreference<PreferenceScreen>("prefs_location_country")
            ?.summary = selectedValue
        findPreference<PreferenceScreen>("prefs_location_country")
            ?.setOnPreferenceClickListener {
                val optionDialog = OptionDialogFragment()
                // Each item pairs the title at an index with the value at that same index, so the
                // values array must be at least as long as the titles array.
                val dialogOptions = options.mapIndexed { index, s ->
                    OptionListItem(
                        optionsKeys[index],
                        s
                    )
                }
                val bundle = Bundle().apply {
                    putSerializable(
                        "type",
                        OptionDialogType.CONFIRM
                    )
                    putString(
                        "title",
                        getString(com.syveria.resources.R.string.prefs_location)
                    )
                    putString(
                        "message",
                        getString(com.syveria.resources.R.string.prefs_location_summary)
                    )
                    putParcelableArrayList(
                        "options",
                        ArrayList(dialogOptions)
                    )
                }

                optionDialog.arguments = bundle
                // The returned key is parsed as a position into optionsKeys, not matched as a
                // code, so a key of "1" stores optionsKeys[1].
                optionDialog.setSelectionListener { selectedKey ->
                    val index: Int = selectedKey.toInt()
                    StoreKey.PREFS_LOCATION_COUNTRY.putString(optionsKeys[index])
                    // The summary is worked out again from the store using the same lookup as on
                    // setup, not taken straight from the chosen index.
                    val selected: String = options[
                        optionsKeys.indexOf(
                            StoreKey.PREFS_LOCATION_COUNTRY.asString()
                        )
                    ]
                    findPreference<PreferenceScreen>("prefs_location_country")
                        ?.summary = selected
                    optionDialog.dismiss()
                }

                // The dialog is attached to this fragment's child manager, and returning true
                // marks the click as handled.
                optionDialog.show(childFragmentManager, "OptionDialog")
                true
            }
    }

    /**
     * Works like the country picker but on the language arrays. On selection it also applies the
     * locale and clears the shared cache.
     */
    private fun initLanguageDialog() {
        val options: Array<String> = resources.getStringArray(com.syveria.resources.R.array.prefs_languages_title)
        val optionsKeys: Array<String> = resources.getStringArray(com.syveria.resources.R.array.prefs_languages_values)
        val selectedValue: String = options[
            optionsKeys.indexOf(
                StoreKey.PREFS_LANGUAGE_LOCALE.asString()
            )
        ]
        findPreference<PreferenceScreen>("prefs_language_locale")
            ?.summary = selectedValue
        findPreference<PreferenceScreen>("prefs_language_locale")
            ?.setOnPreferenceClickListener {
                val optionDialog = OptionDialogFragment()
                val dialogOptions = options.mapIndexed { index, s ->
                    OptionListItem(
                        optionsKeys[index],
                        s
                    )
                }
                val bundle = Bundle().apply {
                    putSerializable(
                        "type",
                        OptionDialogType.CONFIRM
                    )
                    putString(
                        "title",
                        getString(com.syveria.resources.R.string.prefs_language)
                    )
                    putString(
                        "message",
                        getString(com.syveria.resources.R.string.prefs_language_summary)
                    )
                    putParcelableArrayList(
                        "options",
                        ArrayList(dialogOptions)
                    )
                }

                optionDialog.arguments = bundle
                optionDialog.setSelectionListener { selectedKey ->
                    val index: Int = selectedKey.toInt()
                    StoreKey.PREFS_LANGUAGE_LOCALE.putString(optionsKeys[index])
                    val selected: String = options[
                        optionsKeys.indexOf(
                            StoreKey.PREFS_LANGUAGE_LOCALE.asString()
                        )
                    ]
                    findPreference<PreferenceScreen>("prefs_language_locale")
                        ?.summary = selected
                    optionDialog.dismiss()
                    // The locale is applied only when the host is a HomeActivity, while the cache
                    // is cleared in either case.
                    val activity: HomeActivity? = activity as? HomeActivity
                    activity?.let {
                        // The chosen code is compared with each known locale's language code; a
                        // code matching none of the five is saved without any locale change.
                        when (optionsKeys[index]) {
                            Locales.english.language -> {
                                activity.updateLocale(Locales.english)
                            }
                            Locales.spanish.language -> {
                                activity.updateLocale(Locales.spanish)
                            }
                            Locales.hindi.language -> {
                                activity.updateLocale(Locales.hindi)
                            }
                            Locales.bangla.language -> {
                                activity.updateLocale(Locales.bangla)
                            }
                            Locales.portuguese.language -> {
                                activity.updateLocale(Locales.portuguese)
                            }
                        }
                    }
                    SharedManager.clearCache()
                }

                optionDialog.show(childFragmentManager, "OptionDialog")
                true
            }
    }


    /**
     * Each time the fragment resumes, the navigation bar is hidden if the host is a HomeActivity;
     * other hosts are left unchanged.
     */
    override fun onResume() {
        super.onResume()

        (activity as? HomeActivity?)?.hideNavigationBar()
    }
}
