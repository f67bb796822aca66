/*
 * Builds a D-pad driven TV settings screen as a vertical list of preference rows. The rows are
 * backed by stored keys, and the user's choices are written back to those keys. Each time the view
 * is set up, reloadSettings empties one shared ConcatAdapter and refills it with a header adapter
 * and one single-row adapter per setting, general section first and video section second. Rows
 * open a system settings screen, navigate, flip a boolean key, or show a single-choice dialog
 * whose picked index selects a value from a parallel values array. After storing a choice, a row
 * rereads the key, updates its text or check state and notifies its own child adapter. The
 * fragment arguments decide three things: whether a left press opens the navigation bar, whether
 * focus requests are held back by a hot reload flag, and whether the adult row is preselected
 * once.
 */
package com.syveria.android.tv.fragment.settings

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.adapter.headers.PreferenceListHeader
import com.syveria.android.tv.adapter.headers.PreferenceScreenListItem
import com.syveria.android.tv.databinding.FragmentSettingsBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.fragment.LockFragment
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R

/**
 * Keeps one ConcatAdapter and one binding for the fragment's lifetime, so a view recreated from
 * the cached binding reuses both. For that reason setupUi and reloadSettings are written to be run
 * again on the same view without duplicating decorations or adapters.
 */
class SettingsFragment : BaseFragment() {

    /**
     * With isolated view types, each child adapter gets its own view-type ids, so RecyclerView
     * never hands a view holder from a header adapter to an item adapter, even when both report
     * the same type number.
     */
    private val adapter = ConcatAdapter(ConcatAdapter.Config.Builder().apply {
        setIsolateViewTypes(true)
    }.build())

    /**
     * Created once in onCreateView and never cleared here, so later onCreateView calls return the
     * same root view, whose RecyclerView still holds its adapter and spacing decoration.
     */
    private var binding: FragmentSettingsBinding? = null

    /**
     * Defaults to true when the fragment has no arguments or the optionNavigationBar key is
     * absent. The key listener installed in onResume checks it again on every intercepted key
     * event.
     */
    override fun hasNavigationBar(): Boolean {
        return arguments?.getBoolean("optionNavigationBar", true) ?: true
    }

    /**
     * Removes the hot reload flag before asking for focus, so this path reaches requestFocus.
     * fragmentFocusEnter and the onResume post stay blocked for as long as the flag remains in the
     * arguments.
     */
    override fun fragmentFocusRedirect() {
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        performFocusRequest()
    }

    /**
     * Shared by the three focus paths. When arguments are null, containsKey yields null, and null
     * != true holds, so focus is requested as if no flag were set.
     */
    private fun performFocusRequest() {
        /**
         * Skip the focus request while a hot reload flag is present
         * */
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
    ): View? {
        // The binding is inflated only on the first call; later calls skip inflation and return
        // the existing root.
        if (binding == null) {
            binding = FragmentSettingsBinding.inflate(inflater, container, false)
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
    }

    /**
     * Installs the key listener only while the fragment is resumed; onPause removes it, so left
     * presses are not intercepted while another screen is in front.
     */
    override fun onResume() {
        super.onResume()
        binding?.recyclerView?.setOnKeyInterceptListener(object :
                DpadRecyclerView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                // A left D-pad press opens the navigation bar and returns true to consume the
                // event. Any other key, or a left press when the arguments disable the bar,
                // returns false so the list handles the key itself.
                if (event.keycodeLeftDpad() && hasNavigationBar()) {
                    openNavigationBar()
                    return true
                }
                return false
            }
        })
        // Posted so the focus request runs after the list's pending layout, which may still be
        // filling from setupUi.
        binding?.recyclerView?.post {
            performFocusRequest()
        }
        // Records a screen view under the fixed name Settings on every resume, not only on first
        // display.
        Countly.sharedInstance()?.views()?.recordView("Settings")
    }

    override fun onPause() {
        super.onPause()
        // Clearing the listener also drops the anonymous object that captures this fragment.
        binding?.recyclerView?.setOnKeyInterceptListener(null)
    }

    private fun setupUi() {
        // With no item animator, the notifyItemChanged calls in the click listeners rebind rows in
        // place without a change animation.
        binding?.recyclerView?.itemAnimator = null
        // The count check keeps a reused view from gaining a second spacing decoration each time
        // setupUi runs on the cached binding.
        if (binding?.recyclerView?.itemDecorationCount == 0) {
            binding?.recyclerView?.addItemDecoration(
                DpadLinearSpacingDecoration.create(
                    resources.getDimensionPixelOffset(
                        R.dimen.dimen8dp
                    )
                )
            )
        }
        // -1 means build the list without scrolling to or selecting any row.
        reloadSettings(-1)
        /**
         * Preselect the adult content entry when opened with the "18+" selection
         * */
        binding?.recyclerView?.post {
            // Removing the argument makes the preselection one-shot, so a later setupUi with the
            // same arguments finds no selection key. Position 4 is the adult row when it is shown:
            // the header sits at 0, then network, location and language at 1 to 3.
            if (arguments?.getString("selection") == "18+") {
                arguments?.remove("selection")
                binding?.recyclerView?.setSelectedPosition(4)
            }
        }
    }

    /**
     * Rebuilds the whole list inside the shared ConcatAdapter. Every child adapter is removed,
     * then the general and video sections are appended in that order, so adapter order equals
     * screen order. Reassigning the adapter makes the list bind from scratch. A non -1
     * indexPosition is an absolute position in the concatenated list; it is scrolled to and
     * selected after the next layout pass.
     */
    private fun reloadSettings(indexPosition: Int) {
        adapter.adapters.forEach { adapter.removeAdapter(it) }
        generalSettings(adapter)
        videoSettings(adapter)
        binding?.recyclerView?.adapter = adapter
        if (indexPosition != -1) {
            binding?.recyclerView?.post {
                binding?.recyclerView?.scrollToPosition(indexPosition)
                binding?.recyclerView?.setSelectedPosition(indexPosition)
            }
        }
    }

    /**
     * Appends the general header and its rows. The adult row exists only when the settings_adult
     * property allows it, so every later row shifts up by one position when it is left out.
     */
    private fun generalSettings(adapter: ConcatAdapter) {
        /**
         * Section 1
         * */
        val section1 = PreferenceListHeader()
        section1.sectionTitle = getString(R.string.prefer_general_settings_title)
        section1.sectionSubTitle = getString(R.string.prefer_general_settings_summary)
        adapter.addAdapter(section1)
        /**
         * Section 1 item 1
         * */
        val i1_1 = PreferenceScreenListItem()
        i1_1.item = SettingModelItem().also {
            it.title = getString(R.string.prefs_network_settings)
            it.subTitle = getString(R.string.prefs_network_settings_summary)
            it.iconResource = R.drawable.router
            it.itemClickListener = {
                try {
                    // The string is the platform Wi-Fi settings action. The catch keeps a device
                    // with no activity for that action from crashing on click; the click then does
                    // nothing visible.
                    startActivity(Intent("android.settings.WIFI_SETTINGS"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        adapter.addAdapter(i1_1)

        /**
         * Section 1 item 2
         * */
        val i1_title_array =
            resources.getStringArray(R.array.prefs_countries_title)
        val i1_value_array =
            resources.getStringArray(R.array.prefs_countries_values)
        // Titles and values are parallel arrays, so this index works in both. Example: a stored
        // code at index 3 of the values array shows titles[3]; a stored code missing from the
        // array gives -1.
        val selectedIndex1_2 =
            i1_value_array.indexOf(
                StoreKey.PREFS_LOCATION_COUNTRY.asString()
            )
        val i1_2 = PreferenceScreenListItem()
        i1_2.item = SettingModelItem().also {
            it.title = getString(R.string.prefs_location)
            // A -1 index shows an empty subtitle instead of indexing the titles array.
            it.subTitle = if (selectedIndex1_2 >= 0) {
                i1_title_array[selectedIndex1_2]
            } else {
                String()
            }
            it.iconResource = R.drawable.ic_location_pin
            it.itemClickListener = {
                showDialog(
                    title = getString(R.string.prefs_location),
                    summary = getString(R.string.prefs_location_summary),
                    singleChoiceItems = i1_title_array.mapIndexed { index, s ->
                        val option =
                            OptionListItem(i1_value_array[index], s)

                        option
                    },
                ) {
                    // it is the index of the picked option. Options are built from the arrays in
                    // order, so that index matches both arrays, and the value code at it is what
                    // gets stored.
                    StoreKey.PREFS_LOCATION_COUNTRY.putString(i1_value_array[it])
                    // The subtitle is derived again from the stored value, not from the pick
                    // index.
                    i1_2.item?.subTitle =
                        i1_title_array[i1_value_array.indexOf(
                            StoreKey.PREFS_LOCATION_COUNTRY.asString()
                        )]
                    // Runs after the store write, so nothing rebuilt from the cache can see the
                    // old country.
                    SharedManager.cache.resetCache()
                    // Position 0 is local to this child adapter; ConcatAdapter maps it to the
                    // row's place in the whole list.
                    i1_2.notifyItemChanged(0)
                }
            }
        }
        adapter.addAdapter(i1_2)

        /**
         * Section 1 item 3
         * */
        val i1_3 = PreferenceScreenListItem()
        i1_3.item = SettingModelItem().also {
            it.title = getString(R.string.prefs_language)
            // Empty when the stored locale code is not in the languages values array.
            it.subTitle = safeLanguageName(StoreKey.PREFS_LANGUAGE_LOCALE.asString())
            it.iconResource = R.drawable.ic_language
            it.itemClickListener = {
                val languageTitle =
                    resources.getStringArray(R.array.prefs_languages_title)
                val languageValue =
                    resources.getStringArray(R.array.prefs_languages_values)
                showDialog(
                    title = getString(R.string.prefs_language),
                    summary = getString(R.string.prefs_language_summary),
                    singleChoiceItems = languageTitle.mapIndexed { index, s ->
                        val option =
                            OptionListItem(languageTitle[index], s)
                        option
                    }
                ) {
                    // The titles and values arrays are read again on each click, so the dialog
                    // always matches the current resources.
                    StoreKey.PREFS_LANGUAGE_LOCALE.putString(languageValue[it])
                    i1_3.item?.subTitle =
                        languageTitle[languageValue.indexOf(
                            StoreKey.PREFS_LANGUAGE_LOCALE.asString()
                        )]
                    /*
                    * Flush All Fragment Cache
                    * */
                    SharedManager.cache.resetCache()
                    i1_3.notifyItemChanged(0)
                    // Runs last, after the new code is stored, the subtitle is set, the cache is
                    // reset and the row is notified.
                    updateAppLocale()
                }
            }
        }
        adapter.addAdapter(i1_3)

        /**
         * Section 1 item 4
         * */
        if (SharedManager.local.properties["settings_adult"] != "false") {
            val i1_4 = PreferenceScreenListItem()
            i1_4.item = SettingModelItem().also {
                it.title = getString(R.string.prefs_adult_content)
                it.subTitle = getString(R.string.prefs_adult_content_summary)
                it.iconResource = R.drawable.ic_ban
                it.checked = StoreKey.PREFS_ADULT_CONTENT.asBoolean()
                it.itemClickListener = {
                    // If currently enabled, disable it directly
                    if (StoreKey.PREFS_ADULT_CONTENT.asBoolean()) {
                        // In this branch the stored value is true, so the negation writes false.
                        // The check state is then read back from the store.
                        StoreKey.PREFS_ADULT_CONTENT.putBoolean(
                            !StoreKey.PREFS_ADULT_CONTENT.asBoolean()
                        )
                        i1_4.item?.checked =
                            StoreKey.PREFS_ADULT_CONTENT.asBoolean()
                        /*
                         * Flush All Fragment Cache
                         * */
                        SharedManager.cache.resetCache()
                        i1_4.notifyItemChanged(0)
                    } else {
                        // Otherwise ask for the pin code before enabling it
                        val dialog = LockFragment()
                        // The callback is the only path that turns the setting on. It dismisses
                        // the dialog first, then flips the stored value, which was false when the
                        // dialog was opened.
                        dialog.callbackListener {
                            dialog.dismiss()
                            StoreKey.PREFS_ADULT_CONTENT.putBoolean(
                                !StoreKey.PREFS_ADULT_CONTENT.asBoolean()
                            )
                            i1_4.item?.checked =
                                StoreKey.PREFS_ADULT_CONTENT.asBoolean()
                            SharedManager.cache.resetCache()
                            i1_4.notifyItemChanged(0)
                        }
                        // Shown on the child fragment manager, so the dialog belongs to this
                        // fragment rather than to the activity.
                        dialog.show(childFragmentManager, "LockFragment")
                    }
                }
            }
            adapter.addAdapter(i1_4)
        }
        /**
         * Section 1 item 5
         * */
        val i1_5 = PreferenceScreenListItem()
        i1_5.item = SettingModelItem().also {
            it.title = getString(R.string.prefs_animation)
            it.subTitle = getString(R.string.prefs_animation_summary)
            it.iconResource = R.drawable.ic_animation
            // The check mark reflects the stored flag at build time; each click flips the flag and
            // reads it back.
            it.checked = StoreKey.UI_ANIMATION.asBoolean()
            it.itemClickListener = {
                StoreKey.UI_ANIMATION.putBoolean(!StoreKey.UI_ANIMATION.asBoolean())
                i1_5.item?.checked = StoreKey.UI_ANIMATION.asBoolean()
                /*
                         * Flush All Fragment Cache
                         * */
                SharedManager.cache.resetCache()
                i1_5.notifyItemChanged(0)
            }
        }
        adapter.addAdapter(i1_5)

        /**
         * Section 1 item 6
         * */
        val navigationOptions =
            resources.getStringArray(R.array.prefs_channel_navigation)
        val i1_6 = PreferenceScreenListItem()
        i1_6.item = SettingModelItem().also {
            it.title = getString(R.string.prefs_channel_navigation)
            it.subTitle = getString(R.string.prefs_channel_navigation_summary)
            it.iconResource = com.syveria.android.tv.R.drawable.device_remote
            it.itemClickListener = {
                showDialog(
                    title = getString(R.string.prefs_channel_navigation),
                    summary = getString(R.string.prefs_channel_navigation_summary),
                    singleChoiceItems = navigationOptions.mapIndexed {index, s ->
                        val option =
                            OptionListItem(index.toString(), s)

                        option
                    },
                ) {
                    // Only the option at index 1 stores true; index 0 and any other index store
                    // false.
                    StoreKey.UI_CHANNEL_CHANGE_UP_DOWN.putBoolean(it == 1)
                    i1_6.notifyItemChanged(0)
                }
            }
        }
        adapter.addAdapter(i1_6)

        /**
         * Section 1 item 7
         * */
        val i1_7 = PreferenceScreenListItem()
        i1_7.item = SettingModelItem().also {
            it.title = getString(R.string.prefs_datetime)
            it.subTitle = getString(R.string.prefs_datetime_summary)
            it.iconResource = com.syveria.android.tv.R.drawable.clock_setting
            it.itemClickListener = {
                try {
                    // Same pattern as the Wi-Fi row, using the platform date and time settings
                    // action.
                    startActivity(Intent("android.settings.DATE_SETTINGS"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        adapter.addAdapter(i1_7)
        /**
         * Section 1 item 8
         * */
        val i1_8 = PreferenceScreenListItem()
        i1_8.item = SettingModelItem().also {
            it.title = getString(R.string.logout)
            it.subTitle = getString(R.string.logout_summary)
            it.iconResource = R.drawable.ic_logout
            // The dialog lists yes first and no second, so a callback index of 0 means yes.
            it.itemClickListener = {
                val logout_action_yes = getString(R.string.logout_action_yes)
                val logout_action_no = getString(R.string.logout_action_no)
                showDialog(
                    title = getString(R.string.logout),
                    summary = getString(R.string.logout_confirm_summary),
                    singleChoiceItems = arrayListOf(
                        OptionListItem("1", logout_action_yes),
                        OptionListItem("2", logout_action_no),
                    )
                ) { it: Int ->
                    if (it == 0) {
                        // Choosing no, or any index other than 0, leaves the token and the screen
                        // unchanged.
                        StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()
                        // Pops the back stack up to and including tv_navigation_root before
                        // opening nav_loading, so the settings screen and everything under it
                        // leave the stack. Passing false for saveState keeps none of their state.
                        // launchSingleTop prevents a second nav_loading on top of an existing one.
                        findNavController().navigate(
                            com.syveria.android.tv.R.id.nav_loading,
                            null,
                            NavOptions.Builder()
                                .setLaunchSingleTop(true)
                                .setPopUpTo(
                                    com.syveria.android.tv.R.id.tv_navigation_root, true, false
                                ).build(),
                            null
                        )
                    }
                }
            }
        }
        adapter.addAdapter(i1_8)
    }

    /**
     * Appends the video header and its rows after the general section. The last two rows are added
     * only in test releases.
     */
    private fun videoSettings(adapter: ConcatAdapter) {
        /**
         * Section 2
         * */
        val section2 = PreferenceListHeader()
        section2.sectionTitle = getString(R.string.prefer_video_settings_title)
        section2.sectionSubTitle = getString(R.string.prefer_video_settings_summary)
        adapter.addAdapter(section2)

        /**
         * Section 2 item 1
         * */
        val i2_1 = PreferenceScreenListItem()
        i2_1.item = SettingModelItem().also {
            it.title = getString(R.string.prefs_video_netstat)
            it.subTitle = getString(R.string.prefs_video_netstat_summary)
            it.iconResource = R.drawable.ic_tools
            // Flips and rereads the debug window flag; unlike the general toggles, no cache reset
            // follows.
            it.checked = StoreKey.PLAYER_DEBUG_WINDOW.asBoolean()
            it.itemClickListener = {
                StoreKey.PLAYER_DEBUG_WINDOW.putBoolean(!StoreKey.PLAYER_DEBUG_WINDOW.asBoolean())
                i2_1.item?.checked = StoreKey.PLAYER_DEBUG_WINDOW.asBoolean()
                i2_1.notifyItemChanged(0)
            }
        }
        adapter.addAdapter(i2_1)

        /**
         * Section 2 item 2
         * */
        val i2_2 = PreferenceScreenListItem()
        i2_2.item = SettingModelItem().also {
            it.title = getString(R.string.prefer_video_aspect_ratio)
            // The subtitle is the stored aspect value itself, not a title looked up from
            // video_aspect_ratio_title.
            it.subTitle = StoreKey.VIDEO_ASPECT_RATIO.asString()
            it.iconResource = R.drawable.ic_window_maximize
            it.itemClickListener = {
                val i2_second_array_title =
                    resources.getStringArray(R.array.video_aspect_ratio_title)
                val i2_second_array_values =
                    resources.getStringArray(R.array.video_aspect_ratio_values)
                showDialog(
                    title = getString(R.string.prefer_video_aspect_ratio),
                    summary = getString(R.string.prefer_video_aspect_ratio_summary),
                    singleChoiceItems = i2_second_array_title.mapIndexed { index, s ->
                        val option =
                            OptionListItem(i2_second_array_values[index], s)

                        option
                    }
                ) {
                    // The picked index selects the code from the values array; the subtitle then
                    // shows that stored code.
                    StoreKey.VIDEO_ASPECT_RATIO.putString(i2_second_array_values[it])
                    i2_2.item?.subTitle = StoreKey.VIDEO_ASPECT_RATIO.asString()
                    i2_2.notifyItemChanged(0)
                }
            }
        }
        adapter.addAdapter(i2_2)

        /**
         * Section 2 item 3
         * */
        val i2_3 = PreferenceScreenListItem()

        i2_3.item = SettingModelItem().also {
            it.title = getString(R.string.prefer_audio_track)
            // Shows the title for the stored audio language, or an empty string when the code is
            // not listed.
            it.subTitle = safeLanguageName(StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString())
            it.iconResource = R.drawable.ic_language
            it.itemClickListener = {
                val i2_third_array_title =
                    resources.getStringArray(R.array.prefs_languages_title)
                val i2_third_array_values =
                    resources.getStringArray(R.array.prefs_languages_values)
                showDialog(
                    title = getString(R.string.prefer_audio_track),
                    summary = getString(R.string.prefer_audio_track_summary),
                    singleChoiceItems = i2_third_array_title.mapIndexed { index, s ->
                        val option =
                            OptionListItem(i2_third_array_values[index], s)
                        option
                    },
                ) {
                    StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.putString(
                        i2_third_array_values[it]
                    )
                    // Derived again from the store through the same lookup, so an unlisted code
                    // still gives an empty subtitle.
                    i2_3.item?.subTitle = safeLanguageName(
                        StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString()
                    )
                    i2_3.notifyItemChanged(0)
                }
            }
        }
        adapter.addAdapter(i2_3)
        /**
         * Section 2 item 4
         * */
        val i2_4 = PreferenceScreenListItem()
        i2_4.item = SettingModelItem().also {
            it.title = getString(R.string.prefer_subtitle_track)
            it.subTitle = safeLanguageName(
                StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString()
            )
            it.iconResource = R.drawable.ic_language
            it.itemClickListener = {
                val i2_third_array_title =
                    resources.getStringArray(R.array.prefs_languages_title)
                val i2_third_array_values =
                    resources.getStringArray(R.array.prefs_languages_values)
                showDialog(
                    title = getString(R.string.prefer_subtitle_track),
                    summary = getString(R.string.prefer_subtitle_track_summary),
                    singleChoiceItems = i2_third_array_title.mapIndexed { index, s ->
                        val option =
                            OptionListItem(
                                i2_third_array_values[index],
                                s,
                            )
                        option
                    },
                ) {
                    // Same flow as the audio row: the picked index selects a language code, which
                    // is stored, looked up and shown.
                    StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.putString(
                        i2_third_array_values[it]
                    )
                    i2_4.item?.subTitle = safeLanguageName(
                        StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString()
                    )
                    i2_4.notifyItemChanged(0)
                }
            }
        }
        adapter.addAdapter(i2_4)

        // Both extra rows exist only when the local configuration marks a test release. Each
        // navigates by destination id with this fragment's NavController.
        if (SharedManager.local.isTestRelease) {

            val i2_5 = PreferenceScreenListItem()
            i2_5.item = SettingModelItem().also {
                it.title = getString(R.string.prefs_ab_test)
                it.subTitle = getString(R.string.prefs_ab_test_summary)
                it.iconResource = R.drawable.ic_tools
                it.itemClickListener = {
                    findNavController().navigate(
                        com.syveria.android.tv.R.id.nav_settings_test
                    )
                }
            }
            adapter.addAdapter(i2_5)

            val i2_6 = PreferenceScreenListItem()
            i2_6.item = SettingModelItem().also {
                it.title = "Advance Settings"
                it.subTitle = "Customize player advance settings"
                it.iconResource = R.drawable.ic_tools
                it.itemClickListener = {
                    findNavController().navigate(
                        com.syveria.android.tv.R.id.nav_settings_video
                    )
                }
            }

            adapter.addAdapter(i2_6)
        }
    }

    /**
     * Maps a language code to its title by position in the two parallel arrays: a code at index 2
     * in the values array returns titles[2]. A code that is not in the values array returns an
     * empty string.
     */
    private fun safeLanguageName(code: String): String {
        val titles = resources.getStringArray(R.array.prefs_languages_title)
        val index = resources.getStringArray(R.array.prefs_languages_values).indexOf(code)
        // getOrElse also covers a values array longer than the titles array, so a match past the
        // last title yields an empty string too.
        return titles.getOrElse(index) { String() }
    }
}
