/*
 * Builds a TV settings screen as a D-pad list in which each header and each row is its own child
 * adapter inside one ConcatAdapter, which reloadSettings empties and refills. A row is a
 * SettingModelItem whose click listener opens a system settings screen, shows an option dialog,
 * flips a stored boolean or navigates elsewhere. A listener that changes a value writes it through
 * StoreKey and then refreshes only its own row. Which rows appear depends on app properties and on
 * whether the build is a test release. Focus requests, left-key handling for the navigation bar
 * and the view binding follow the fragment lifecycle, with the key listener present only between
 * onResume and onPause.
 */
package com.syveria.android.tv.settings

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import com.syveria.analytics.sdk.Countly
import com.syveria.android.sdk.CasApplication
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.keycodeLeftDpad
import com.syveria.android.tv.databinding.FragmentSettingsBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.android.tv.fragment.LockFragment
import com.syveria.android.tv.fragment.more.ContentLanguagePreferenceDialog
import com.syveria.android.tv.settings.header.PreferenceListHeader
import com.syveria.android.tv.settings.header.PreferenceScreenListItem
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R

class SettingsFragment : BaseFragment() {

    /**
     * One ConcatAdapter per fragment instance; reloadSettings clears and refills it rather than
     * replacing it. Isolated view types keep each child adapter's view type numbers separate, so
     * headers and rows from different child adapters never share view holders even when their type
     * ids are equal.
     */
    private val adapter = ConcatAdapter(
        ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(true)
            .build()
    )

    /**
     * Inflated once and kept when the view is recreated, because onCreateView only inflates while
     * it is null and nothing here clears it; one-time view setup therefore has to guard against
     * running twice.
     */
    private var binding: FragmentSettingsBinding? = null

    override fun hasNavigationBar(): Boolean {
        // Defaults to true both when arguments are null and when the "optionNavigationBar" key is
        // absent.
        return arguments?.getBoolean("optionNavigationBar", true) ?: true
    }

    override fun fragmentFocusRedirect() {
        // Removing the marker first means this path always requests focus, whereas
        // fragmentFocusEnter still honors the marker.
        arguments?.remove("NAVIGATION_HOT_RELOAD")
        performFocusRequest()
    }

    private fun performFocusRequest() {
        // While arguments hold the NAVIGATION_HOT_RELOAD key, focus is left where it is; null
        // arguments count as key absent, so focus is requested.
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
        if (binding == null) {
            binding = FragmentSettingsBinding.inflate(inflater, container, false)
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
    }

    override fun onResume() {
        super.onResume()
        // Left D-pad presses are consumed only when this screen has a navigation bar; returning
        // false for every other key, including left when there is no bar, lets the list handle the
        // key itself.
        binding?.recyclerView?.setOnKeyInterceptListener(object :
            DpadRecyclerView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                if (event.keycodeLeftDpad() && hasNavigationBar()) {
                    openNavigationBar()
                    return true
                }
                return false
            }

        })
        // Posted so the focus request runs after the pending layout pass, once the list has
        // children that can take focus.
        binding?.recyclerView?.post { performFocusRequest() }
        // Records a screen view under the fixed name "Settings" on every resume, not only the
        // first.
        Countly.sharedInstance()?.views()?.recordView("Settings")
    }

    override fun onPause() {
        super.onPause()
        // Cleared on pause so the left-key handling is active only while the fragment is resumed;
        // onResume installs a fresh listener each time.
        binding?.recyclerView?.setOnKeyInterceptListener(null)
    }

    private fun setupUi() {
        // Without an item animator, notifyItemChanged on a toggled row rebinds it in place without
        // a change animation.
        binding?.recyclerView?.itemAnimator = null
        // The count check is needed because the binding, and with it this RecyclerView, is reused
        // when the view is recreated; without it each return to the screen would stack another
        // spacing decoration.
        if (binding?.recyclerView?.itemDecorationCount == 0) {
            binding?.recyclerView?.addItemDecoration(
                DpadLinearSpacingDecoration.create(
                    resources.getDimensionPixelOffset(
                        R.dimen.dimen8dp
                    )
                )
            )
        }
        // -1 tells reloadSettings there is no position to restore.
        reloadSettings(-1)
    }

    private fun reloadSettings(indexPosition: Int) {
        // toList copies the child list first, so removing adapters does not alter the collection
        // being iterated. The two builders then refill the empty ConcatAdapter in display order:
        // general section first, then video section.
        adapter.adapters.toList().forEach { adapter.removeAdapter(it) }
        generalSettings(adapter)
        videoSettings(adapter)
        binding?.recyclerView?.adapter = adapter
        // Any other index is applied in a post so scroll and selection happen after the new
        // adapters are laid out; for example, 5 scrolls to and selects the sixth list item.
        if (indexPosition != -1) {
            binding?.recyclerView?.post {
                binding?.recyclerView?.scrollToPosition(indexPosition)
                binding?.recyclerView?.setSelectedPosition(indexPosition)
            }
        }
    }

    private fun generalSettings(adapter: ConcatAdapter) {

        // Headers are child adapters too, so each header takes its own slot in adapter.adapters
        // next to the rows.
        PreferenceListHeader().also {
            it.sectionTitle = getString(R.string.prefer_general_settings_title)
            it.sectionSubTitle = getString(R.string.prefer_general_settings_summary)
            adapter.addAdapter(it)
        }

        PreferenceScreenListItem().also { item ->
            val titles = SettingModelItem().also {
                it.title = getString(R.string.prefs_network_settings)
                it.subTitle = getString(R.string.prefs_network_settings_summary)
                it.iconResource = R.drawable.router
                it.itemClickListener = {
                    try {
                        // startActivity throws when no activity resolves the Wi-Fi settings
                        // intent; the exception is printed and the click has no other effect.
                        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            item.item = titles
            adapter.addAdapter(item)
        }

        // The row is shown only when the settings property map lacks the
        // "settings_location_disable" key; the key's value is never read.
        if (!CasApplication.context.properties().settings.containsKey("settings_location_disable")) {
            val entryTitle = resources.getStringArray(R.array.prefs_countries_title)
            val entryValues = resources.getStringArray(R.array.prefs_countries_values)
            // Titles and values are paired by index, so the values array must be at least as long
            // as the titles array. A stored country that is not among the values gives -1 and an
            // empty subtitle.
            val itemIndex =
                entryValues.indexOf(StoreKey.PREFS_LOCATION_COUNTRY.asString())

            PreferenceScreenListItem().also { item ->
                val titles = SettingModelItem().also {
                    it.title = getString(R.string.prefs_location)
                    it.subTitle = if (itemIndex >= 0) entryTitle[itemIndex] else ""
                    it.iconResource = R.drawable.ic_location_pin
                    it.itemClickListener = { _ ->
                        val listItem = entryTitle.mapIndexed { index, s ->
                            OptionListItem(
                                id = entryValues[index],
                                name = entryTitle[index]
                            )
                        }
                        showDialog(
                            getString(R.string.prefs_location),
                            getString(R.string.prefs_location_summary),
                            items = listItem
                        ) {
                            // The dialog passes the chosen position; for example, 2 stores the
                            // third value, which pairs with the third title.
                            StoreKey.PREFS_LOCATION_COUNTRY.putString(
                                entryValues[it]
                            )
                            // The title is found again from the value just stored, so the subtitle
                            // shows the entry that storage actually holds.
                            item.item?.subTitle =
                                entryTitle[entryValues.indexOf(
                                    StoreKey.PREFS_LOCATION_COUNTRY.asString()
                                )]
                            // The shared cache is reset after the write, as the language, adult
                            // content and animation rows also do after theirs.
                            SharedManager.cache.resetCache()
                            // Each row lives in its own child adapter, so position 0 is that
                            // adapter's only row and only that row is rebound.
                            item.notifyItemChanged(0)
                        }
                    }
                }
                item.item = titles
                adapter.addAdapter(item)
            }
        }

        PreferenceScreenListItem().also { item ->
            val titles = SettingModelItem().also {
                it.title = getString(R.string.prefs_language)
                // The initial subtitle comes from locale.languages through safeLanguageName and is
                // null when the stored code has no match; after a pick it is set from the chosen
                // omsLanguages entry's name.
                it.subTitle = safeLanguageName(StoreKey.PREFS_LANGUAGE_LOCALE.asString())
                it.iconResource = R.drawable.ic_language
                // Options are rebuilt on each click from the current OMS configuration; when the
                // configuration, its locale or omsLanguages is null, the dialog gets an empty
                // list.
                it.itemClickListener = {

                    val lanList = SharedManager.safeOmsConfiguration()?.locale?.omsLanguages?.map { p ->
                        OptionListItem(
                            id = p.value,
                            name = p.name
                        )
                    } ?: emptyList()

                    showDialog(
                        getString(R.string.prefs_language),
                        getString(R.string.prefs_language_summary),
                        items = lanList
                    ) {
                        // The position indexes lanList, and the stored locale is the entry's
                        // value, carried in the option's id.
                        StoreKey.PREFS_LANGUAGE_LOCALE.putString(lanList[it].id)
                        item.item?.subTitle = lanList[it].name
                        SharedManager.cache.resetCache()
                        item.notifyItemChanged(0)
                        // Runs only after the new locale is stored, the cache reset and the row
                        // refreshed.
                        updateAppLocale()
                    }
                }
            }
            item.item = titles
            adapter.addAdapter(item)
        }

        if (CasApplication.context.properties().strictLanguageFilter) {
            PreferenceScreenListItem().also { item ->
                val titles = SettingModelItem().also {
                    it.title = getString(R.string.prefs_content_language)
                    it.subTitle = getString(R.string.prefs_content_language_summary)
                    it.iconResource = R.drawable.ic_language
                    // On selection the dialog is only dismissed; this fragment stores nothing and
                    // rebinds no row in response.
                    it.itemClickListener = {
                        ContentLanguagePreferenceDialog().also { dialog ->
                            dialog.setSelectionListener {
                                dialog.dismiss()
                            }
                            dialog.show(childFragmentManager, "ContentLanguagePreferenceDialog")
                        }
                    }
                }
                item.item = titles
                adapter.addAdapter(item)
            }
        }

        if (CasApplication.context.properties().settingsSafePaddingEnabled) {
            PreferenceScreenListItem().also { item ->
                val titles = SettingModelItem().also {
                    // These texts are fixed English strings rather than resources, so they do not
                    // follow the app language.
                    it.title = "Box Safe Padding"
                    it.subTitle =
                        "Put extra safe padding on box edges. App restart is required to apply changes."
                    it.iconResource = R.drawable.border_none
                    it.checked = StoreKey.PREFS_SAFE_PADDING.asBoolean()
                    // The stored value is read, negated and written, then read again for the
                    // checkbox, so the row always mirrors storage; unlike the adult content and
                    // animation toggles, no cache reset follows.
                    it.itemClickListener = {
                        StoreKey.PREFS_SAFE_PADDING.putBoolean(
                            !StoreKey.PREFS_SAFE_PADDING.asBoolean()
                        )
                        item.item?.checked = StoreKey.PREFS_SAFE_PADDING.asBoolean()
                        item.notifyItemChanged(0)
                    }
                }
                item.item = titles
                adapter.addAdapter(item)
            }
        }

        if (CasApplication.context.properties().settingsAdultEnabled) {
            PreferenceScreenListItem().also { item ->
                val titles = SettingModelItem().also {
                    it.title = getString(R.string.prefs_adult_content)
                    it.subTitle = getString(R.string.prefs_adult_content_summary)
                    it.iconResource = R.drawable.ic_ban
                    it.checked = StoreKey.PREFS_ADULT_CONTENT.asBoolean()
                    it.itemClickListener = {
                        if (StoreKey.PREFS_ADULT_CONTENT.asBoolean()) {
                            StoreKey.PREFS_ADULT_CONTENT.putBoolean(
                                !StoreKey.PREFS_ADULT_CONTENT.asBoolean()
                            )
                            item.item?.checked =
                                StoreKey.PREFS_ADULT_CONTENT.asBoolean()
                            SharedManager.cache.resetCache()
                            item.notifyItemChanged(0)
                        } else {
                            // Enabling adult content requires the PIN lock
                            LockFragment().also { lock ->

                                lock.callbackListener {
                                    // Runs when LockFragment reports through callbackListener: the
                                    // lock is dismissed, then the stored flag is negated as read
                                    // at that moment rather than set to true, and the row shows
                                    // whatever storage then holds.
                                    lock.dismiss()
                                    StoreKey.PREFS_ADULT_CONTENT.putBoolean(
                                        !StoreKey.PREFS_ADULT_CONTENT.asBoolean()
                                    )
                                    item.item?.checked =
                                        StoreKey.PREFS_ADULT_CONTENT.asBoolean()
                                    SharedManager.cache.resetCache()
                                    item.notifyItemChanged(0)
                                }

                                // Shown on childFragmentManager, so the lock dialog is managed by
                                // this fragment.
                                lock.show(childFragmentManager, "LockFragment")
                            }
                        }
                    }
                }
                item.item = titles
                adapter.addAdapter(item)

                // Runs 300 ms after the row is added, well after reloadSettings has attached the
                // adapter. When the arguments ask for the "18+" selection, the key is removed so
                // the scroll happens once, and the list scrolls to the adult row's child adapter
                // index in adapter.adapters.
                binding?.recyclerView?.postDelayed({
                    if (arguments?.getString("selection") == "18+") {
                        arguments?.remove("selection")
                        val index = adapter.adapters.indexOf(item)
                        binding?.recyclerView?.scrollToPosition(index)
                    }
                }, 300)
            }
        }

        // Animation toggle follows the same read, negate, write and re-read cycle, with a cache
        // reset before the rebind.
        if (CasApplication.context.properties().settingsAnimationEnabled) {
            PreferenceScreenListItem().also { item ->
                val titles = SettingModelItem().also {
                    it.title = getString(R.string.prefs_animation)
                    it.subTitle = getString(R.string.prefs_animation_summary)
                    it.iconResource = R.drawable.ic_animation
                    it.checked = StoreKey.UI_ANIMATION.asBoolean()
                    it.itemClickListener = {
                        StoreKey.UI_ANIMATION.putBoolean(
                            !StoreKey.UI_ANIMATION.asBoolean()
                        )
                        item.item?.checked =
                            StoreKey.UI_ANIMATION.asBoolean()
                        SharedManager.cache.resetCache()
                        item.notifyItemChanged(0)
                    }
                }
                item.item = titles
                adapter.addAdapter(item)
            }
        }

        // channel up down
        val navigationChannelName =
            resources.getStringArray(R.array.prefs_channel_navigation)
        PreferenceScreenListItem().also { item ->
            val titles = SettingModelItem().also {
                it.title = getString(R.string.prefs_channel_navigation)
                it.subTitle = getString(R.string.prefs_channel_navigation_summary)
                it.iconResource = com.syveria.android.tv.R.drawable.device_remote
                // Each option's id is its position as text; only the position reaches the
                // selection callback below.
                it.itemClickListener = {

                    val optionsList = navigationChannelName.mapIndexed { index, s ->
                        OptionListItem(
                            id = index.toString(),
                            name = s
                        )
                    }

                    showDialog(
                        getString(R.string.prefs_channel_navigation),
                        getString(R.string.prefs_channel_navigation_summary),
                        items = optionsList
                    ) {
                        // Stores true only for the second option (position 1) and false for any
                        // other position. The subtitle stays the fixed summary, so the rebind does
                        // not show the choice.
                        StoreKey.UI_CHANNEL_CHANGE_UP_DOWN.putBoolean(it == 1)
                        item.notifyItemChanged(0)
                    }
                }
            }
            item.item = titles
            adapter.addAdapter(item)
        }

        // date time
        PreferenceScreenListItem().also { item ->
            val titles = SettingModelItem().also {
                it.title = getString(R.string.prefs_datetime)
                it.subTitle = getString(R.string.prefs_datetime_summary)
                it.iconResource = com.syveria.android.tv.R.drawable.clock_setting
                it.itemClickListener = {
                    try {
                        startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
                    } catch (e: Exception) {
                        // As with the Wi-Fi row, failure to resolve the date settings screen is
                        // printed and otherwise ignored.
                        e.printStackTrace()
                    }
                }
            }
            item.item = titles
            adapter.addAdapter(item)
        }

        // logout
        PreferenceScreenListItem().also { item ->
            val titles = SettingModelItem().also {
                it.title = getString(R.string.logout)
                it.subTitle = getString(R.string.logout_summary)
                it.iconResource = R.drawable.ic_logout
                it.itemClickListener = {

                    val optionsList = arrayListOf(
                        OptionListItem(
                            id = "1",
                            name = getString(R.string.logout_action_yes)
                        ),
                        OptionListItem(
                            id = "2",
                            name = getString(R.string.logout_action_no)
                        )
                    )

                    showDialog(
                        getString(R.string.logout),
                        getString(R.string.logout_confirm_summary),
                        items = optionsList
                    ) { id ->
                        if (id == 0) {
                            // Position 0 is the "yes" option; "no" or any other position does
                            // nothing. The request's response reaches logoutBase through
                            // LogoutCallback.
                            OmsManager.logout(LogoutCallback(this@SettingsFragment))
                        }
                    }
                }
            }
            item.item = titles
            adapter.addAdapter(item)
        }
    }

    /**
     * Called after generalSettings, so this header and its rows come after every general row in
     * the list.
     */
    private fun videoSettings(adapter: ConcatAdapter) {

        PreferenceListHeader().also {
            it.sectionTitle = getString(R.string.prefer_video_settings_title)
            it.sectionSubTitle = getString(R.string.prefer_video_settings_summary)
            adapter.addAdapter(it)
        }

        if (CasApplication.context.properties().settingsTurboModeEnabled) {
            PreferenceScreenListItem().also { item ->
                val titles = SettingModelItem().also {
                    it.title = getString(R.string.prefs_turbo_sport_mode)
                    it.subTitle = getString(R.string.prefs_turbo_sport_mode_summary)
                    it.iconResource = R.drawable.brand_speed
                    it.checked = StoreKey.PREFS_SPORT_TURBO_SPEED.asBoolean()
                    // Toggles the stored turbo flag and rebinds the row; no cache reset follows.
                    it.itemClickListener = {
                        StoreKey.PREFS_SPORT_TURBO_SPEED.putBoolean(
                            !StoreKey.PREFS_SPORT_TURBO_SPEED.asBoolean()
                        )
                        item.item?.checked =
                            StoreKey.PREFS_SPORT_TURBO_SPEED.asBoolean()
                        item.notifyItemChanged(0)
                    }
                }
                item.item = titles
                adapter.addAdapter(item)
            }
        }

        PreferenceScreenListItem().also { item ->
            val titles = SettingModelItem().also {
                it.title = getString(R.string.prefs_video_netstat)
                it.subTitle = getString(R.string.prefs_video_netstat_summary)
                it.iconResource = R.drawable.ic_tools
                it.checked = StoreKey.PLAYER_DEBUG_WINDOW.asBoolean()
                // Toggles the stored player debug window flag with the same read, negate, write
                // and re-read cycle as the other toggles.
                it.itemClickListener = {
                    StoreKey.PLAYER_DEBUG_WINDOW.putBoolean(
                        !StoreKey.PLAYER_DEBUG_WINDOW.asBoolean()
                    )
                    item.item?.checked = StoreKey.PLAYER_DEBUG_WINDOW.asBoolean()
                    item.notifyItemChanged(0)
                }
            }
            item.item = titles
            adapter.addAdapter(item)
        }

        PreferenceScreenListItem().also { item ->
            val titles = SettingModelItem().also {
                it.title = getString(R.string.prefer_video_aspect_ratio)
                // The subtitle shows the stored raw value, not its title from
                // video_aspect_ratio_title, both at build time and after a pick.
                it.subTitle = StoreKey.VIDEO_ASPECT_RATIO.asString()
                it.iconResource = R.drawable.ic_window_maximize
                it.itemClickListener = {

                    val entryTitle = resources.getStringArray(R.array.video_aspect_ratio_title)
                    val entryValues = resources.getStringArray(R.array.video_aspect_ratio_values)
                    val itemArray = entryTitle.mapIndexed { index, s ->
                        OptionListItem(id = entryValues[index], name = entryTitle[index])
                    }

                    showDialog(
                        getString(R.string.prefer_video_aspect_ratio),
                        getString(R.string.prefer_video_aspect_ratio_summary),
                        items = itemArray
                    ) {
                        // The chosen position indexes the values array, which must be at least as
                        // long as the titles array used to build the options.
                        StoreKey.VIDEO_ASPECT_RATIO.putString(
                            entryValues[it]
                        )
                        item.item?.subTitle = StoreKey.VIDEO_ASPECT_RATIO.asString()
                        item.notifyItemChanged(0)
                    }
                }
            }
            item.item = titles
            adapter.addAdapter(item)
        }

        PreferenceScreenListItem().also { item ->
            val titles = SettingModelItem().also {
                it.title = getString(R.string.prefer_audio_track)
                // Null when the stored audio language code has no entry in the configuration's
                // languages list.
                it.subTitle = safeLanguageName(StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString())
                it.iconResource = R.drawable.ic_language
                it.itemClickListener = {

                    val entryTitle = resources.getStringArray(R.array.prefs_languages_title)
                    val entryValues = resources.getStringArray(R.array.prefs_languages_values)
                    val itemArray = entryTitle.mapIndexed { index, s ->
                        OptionListItem(id = entryValues[index], name = entryTitle[index])
                    }

                    showDialog(
                        getString(R.string.prefer_audio_track),
                        getString(R.string.prefer_audio_track_summary),
                        items = itemArray
                    ) {
                        StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.putString(
                            entryValues[it]
                        )
                        // After a pick, the subtitle is looked up again from the stored code, so
                        // it can be null when that code is not in the configuration's languages
                        // list.
                        item.item?.subTitle = safeLanguageName(StoreKey.PLAYER_PREFER_AUDIO_LANGUAGE.asString())
                        item.notifyItemChanged(0)
                    }
                }
            }
            item.item = titles
            adapter.addAdapter(item)
        }

        PreferenceScreenListItem().also { item ->
            val titles = SettingModelItem().also {
                it.title = getString(R.string.prefer_subtitle_track)
                it.subTitle = safeLanguageName(
                    StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString()
                )
                it.iconResource = R.drawable.ic_language
                it.itemClickListener = {

                    val entryTitle = resources.getStringArray(R.array.prefs_languages_title)
                    val entryValues = resources.getStringArray(R.array.prefs_languages_values)
                    val itemArray = entryTitle.mapIndexed { index, s ->
                        OptionListItem(id = entryValues[index], name = entryTitle[index])
                    }

                    showDialog(
                        getString(R.string.prefer_subtitle_track),
                        getString(R.string.prefer_subtitle_track_summary), items = itemArray
                    ) {
                        StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.putString(
                            entryValues[it]
                        )
                        item.item?.subTitle = safeLanguageName(StoreKey.PLAYER_SUB_TITLE_DEFAULT_LANGUAGE.asString())
                        item.notifyItemChanged(0)
                    }
                }
            }
            item.item = titles
            adapter.addAdapter(item)
        }

        // Test releases get two extra rows that navigate to nav_settings_test and
        // nav_settings_video through the navigation controller.
        if (SharedManager.local.isTestRelease) {
            PreferenceScreenListItem().also { item ->
                val titles = SettingModelItem().also {
                    it.title = getString(R.string.prefs_ab_test)
                    it.subTitle = getString(R.string.prefs_ab_test_summary)
                    it.iconResource = R.drawable.ic_tools
                    it.itemClickListener = {
                        findNavController().navigate(com.syveria.android.tv.R.id.nav_settings_test)
                    }
                }
                item.item = titles
                adapter.addAdapter(item)
            }
            PreferenceScreenListItem().also { item ->
                val titles = SettingModelItem().also {
                    it.title = "Advance Settings"
                    it.subTitle = "Customize player advance settings"
                    it.iconResource = R.drawable.ic_tools
                    it.itemClickListener = {
                        findNavController().navigate(com.syveria.android.tv.R.id.nav_settings_video)
                    }
                }
                item.item = titles
                adapter.addAdapter(item)
            }
        }
    }

    /**
     * Returns the name of the first languages entry whose value equals code. Null comes back when
     * the configuration, locale or languages list is null or nothing matches; for example, a code
     * missing from the list leaves the row subtitle null.
     */
    private fun safeLanguageName(code: String): String? {
        return SharedManager.safeOmsConfiguration()?.locale?.languages?.find { json ->
            json.value == code
        }?.name
    }
}
