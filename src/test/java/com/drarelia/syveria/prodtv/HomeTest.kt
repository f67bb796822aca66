/*
 * Covers the home area in several operator layouts. Each class turns its own operator switches on
 * as system properties in @BeforeClass and clears them in @AfterClass. File-level helpers sign in
 * through the login form, find the fragment shown inside the home navigation host, turn resource
 * ids into entry names for comparison with app.destination(), and ask the ads backend how many
 * impressions or callbacks it holds for an ad. A Robolectric shadow supplies a
 * ServiceWorkerController that ignores all settings, so the web player can open in tests that use
 * it. Tests check destination names, view-model contents, views, and counts on the ads backend
 * read before and after an action.
 */
package com.drarelia.syveria.prodtv

import android.os.Process
import android.view.View
import android.webkit.ServiceWorkerClient
import android.webkit.ServiceWorkerController
import android.webkit.ServiceWorkerWebSettings
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.AdMedia
import com.syveria.android.sdk.model.MenuContentModel
import com.syveria.android.sdk.player.ui.BannerImageView
import com.syveria.android.sdk.player.ui.BannerListener
import com.syveria.android.sdk.player.ui.SecureVideoView
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.sdk.widget.BannerContainerView
import com.syveria.android.tv.R
import com.syveria.android.tv.activity.HomeActivity
import com.syveria.android.tv.navigationRoot
import com.syveria.android.tv.viewmodel.HomeDataViewModel
import com.syveria.android.tv.widget.navigation.NavigationMenuView
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowProcess
import java.net.URL
import java.time.Duration

/** Signs in from the start with the home area's own accounts (stubs/backend users.json). */
private fun AppDriver.signIn(user: String = "home") {
    // Starts the app and signs in through the form with the given account.
    start()
    val logIn = activity.getString(com.syveria.resources.R.string.auth_login)
    click(logIn)
    enter("inputCustomerID", user)
    // The password is the user name followed by "1234", so any account used here must follow that
    // pattern; for example, "closed" signs in with "closed1234".
    enter("inputPassword", "${user}1234")
    click(logIn)
}

/**
 * The cast throws if the current activity is not a HomeActivity.
 */
private val AppDriver.home get() = activity as HomeActivity

/**
 * The shown screen is the primary navigation fragment of the nav host's child manager. It is null
 * when the host fragment is absent.
 */
private fun AppDriver.screen(): Fragment? = home.supportFragmentManager
    .findFragmentById(R.id.home_navigation_controller)?.childFragmentManager?.primaryNavigationFragment

/**
 * Entry names, such as "nav_games", are compared with app.destination() and used as failure
 * messages.
 */
private fun AppDriver.name(id: Int) = activity.resources.getResourceEntryName(id)

/** How many impressions or callbacks ("impressions", "callbacks") the ads stand-in got for [uuid]. */
private fun reported(uuid: String, kind: String): Int {
    // Both !! throw if the configuration has no ads settings.
    val ads = SharedManager.safeOmsConfiguration()!!.adsOms!!
    // The uuid is appended to apiUrl as it stands, so apiUrl must end with a separator.
    val connection = URL("${ads.apiUrl}$uuid/stats").openConnection()
    connection.setRequestProperty("Authorization", "Bearer ${ads.token}")
    // Counts the entries of the kind array in the JSON reply; a missing key throws JSONException.
    return JSONObject(connection.getInputStream().reader().readText()).getJSONArray(kind).length()
}

/** Operator switches are read when the Application is made, before a test: set per class. */
private fun switches(on: Boolean, vararg names: String) = names.forEach {
    // Each name becomes the property "syveria.<name>", set to "true" or removed.
    if (on) System.setProperty("syveria.$it", "true") else System.clearProperty("syveria.$it")
}

/** Robolectric has no WebView provider behind ServiceWorkerController: one that keeps nothing. */
@Implements(ServiceWorkerController::class)
class ShadowServiceWorkerController {
    companion object {
        @JvmStatic
        @Implementation
        fun getInstance(): ServiceWorkerController = object : ServiceWorkerController() {
            override fun setServiceWorkerClient(client: ServiceWorkerClient?) {}
            override fun getServiceWorkerWebSettings() = object : ServiceWorkerWebSettings() {
                override fun setCacheMode(mode: Int) {}
                // Always reports LOAD_DEFAULT, whatever setCacheMode was given.
                override fun getCacheMode() = WebSettings.LOAD_DEFAULT
                override fun setAllowContentAccess(allow: Boolean) {}
                override fun getAllowContentAccess() = true
                override fun setAllowFileAccess(allow: Boolean) {}
                override fun getAllowFileAccess() = true
                override fun setBlockNetworkLoads(flag: Boolean) {}
                override fun getBlockNetworkLoads() = false
            }
        }
    }
}

/**
 * The home jobs with the operator's default switches: the home rows with their ad banner, the
 * side menu's items, the channel pre-roll; then the rules of ad placement and region.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class HomeTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppDriver.startBackend()
        }
    }

    private val app = AppDriver()

    /**
     * Scoped to the shown screen, so the provider returns the view model instance that screen
     * already holds.
     */
    private fun rows() = ViewModelProvider(app.screen()!!)[HomeDataViewModel::class.java]

    @Test
    fun homeRowsWithAdBanner() {
        app.signIn()
        assertEquals("nav_home_fragment", app.destination())
        val rows = rows().items.value!!
        // Row types in order of first appearance, with duplicates dropped by distinct().
        assertEquals(listOf("media-header", "applications", "channels", "local-channels", "recordings", "media-collection"),
            rows.map { it.type }.distinct())
        // No two rows share a title.
        assertEquals(rows.size, rows.distinctBy { it.title }.size)
        // Apps: IPTV entries (any case) placed on HOME, by priority.
        assertEquals(listOf("Music", "Weather"), rows.first { it.type == "applications" }.data.map { (it as MenuContentModel).name })
        val banner = app.activity.findViewById<BannerContainerView>(R.id.adBannerView)
        assertEquals(View.VISIBLE, banner.visibility)
        // The banner is visible and has an image drawable set.
        assertNotNull(banner.binding.adBannerImageView.drawable)
    }

    @Test
    @Config(shadows = [ShadowServiceWorkerController::class])
    fun freeToAirChannelOpensItsWebPage() {
        app.signIn()
        // Scrolls the home rows to the bundled channels.json row and presses its first channel.
        val list = app.screen()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolls to each adapter position in turn so that its holder exists, and stops at the
        // first row titled "Free to Air Channels". firstNotNullOf throws if no row matches.
        val row = (0 until list.adapter!!.itemCount).firstNotNullOf { index ->
            list.scrollToPosition(index)
            app.settle()
            list.findViewHolderForAdapterPosition(index)?.itemView
                ?.takeIf { it.findViewById<TextView>(R.id.textView)?.text?.toString() == "Free to Air Channels" }
        }
        // Clicks the first laid-out channel in that row's inner list.
        row.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        app.settle()
        assertEquals("nav_web_player", app.destination())
        val page = app.screen()!!.requireView().findViewById<WebView>(R.id.webView)
        // Robolectric's shadow WebView records the last URL it was asked to load.
        assertEquals("https://fta.example.com/open-news", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun adsFollowPlacementAndRegion() {
        app.signIn()
        // Preloaded for the session: only this region's ads; the home banner takes placement 1 images.
        assertEquals(listOf("home-welcome", "banner-promo", "channel-preroll"), SharedManager.adModels.map { it.uuid })
        val banner = app.activity.findViewById<BannerContainerView>(R.id.adBannerView)
        // One indicator tab for the home banner.
        assertEquals(1, banner.binding.pageIndicator.tabCount)
        // Another region gets its own ads too.
        StoreKey.PREFS_LOCATION_COUNTRY.putString("fr")
        SharedManager.cache.resetCache()
        app.restart()
        // Keeps the banners whose placements include 1; !! throws if an ad has no placements.
        assertEquals(listOf("home-welcome", "home-abroad"), rows().banners.value!!.filter { 1 in it.placements!! }.map { it.uuid })
        // Two placement-1 ads now give two indicator tabs.
        assertEquals(2, app.activity.findViewById<BannerContainerView>(R.id.adBannerView).binding.pageIndicator.tabCount)
    }

    @Test
    fun channelPreRollReportsImpressionAndCallback() {
        app.signIn()
        // Baselines are read first, because the backend may already hold counts from earlier
        // tests.
        val impressions = reported("channel-preroll", "impressions")
        val callbacks = reported("channel-preroll", "callbacks")
        // Opens channel number 101 directly through the activity, not through the UI.
        app.home.openChannelPlay(SharedManager.channelAll().first { it.channelNo == 101 })
        app.settle()
        // The impression is recorded once the channel opens.
        assertEquals(impressions + 1, reported("channel-preroll", "impressions"))
        // The callback can arrive later, so the test polls with a limit of 30000.
        assertTrue(app.waitUntil(30000) { reported("channel-preroll", "callbacks") == callbacks + 1 })
        val video = app.screen()!!.requireView().findViewById<SecureVideoView>(R.id.videoView)
        // After the pre-roll, no ad is still playing.
        assertFalse(video.isAdPlaying())
    }

    @Test
    fun sideMenuItemsReachTheirDestinations() {
        app.signIn()
        val list = app.home.binding!!.navigationMenu.findViewById<RecyclerView>(R.id.recyclerView)
        val items = (list.adapter as NavigationMenuView.NavigationMenuAdapter).currentList
        // The menu holds exactly 20 items.
        assertEquals(20, items.size)
        items.forEachIndexed { index, item ->
            if (item.tag == "exit") return@forEachIndexed
            // A screen without the menu is left for home first, as Back would.
            if (!list.isShown) app.home.navigationController().navigationRoot(R.id.nav_home_fragment)
            // Scrolls first so the holder exists; !! fails if the item is not laid out.
            list.scrollToPosition(index)
            app.settle()
            list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
            app.settle()
            // On failure, the message names the item by its title.
            assertEquals(item.title, app.name(item.redirectTo), app.destination())
        }
    }
}

/** The operator layout: the home menu tiles behind the subscriber validation, and its banner. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class HomeMenuTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppDriver.startBackend()
            // Set after the backend starts but before any test creates the app.
            switches(true, "ui_home_menu_screen")
        }

        @JvmStatic
        @AfterClass
        fun reset() = switches(false, "ui_home_menu_screen")
    }

    private val app = AppDriver()

    /**
     * Clicks the view with this id, then settles.
     */
    private fun tile(id: Int) = app.activity.findViewById<View>(id).performClick().also { app.settle() }

    @Test
    fun tilesLeadToTheirDestinationsOnceValidated() {
        app.signIn()
        assertEquals("nav_home_menu", app.destination())
        // Both the smart home tile and the games tile lead to nav_games.
        mapOf(
            R.id.homeMenuLive to R.id.home_channels, R.id.homeMenuOnDemand to R.id.home_movies,
            R.id.homeMenuReminder to R.id.nav_home_fragment, R.id.homeMenuCatchup to R.id.home_catchup,
            R.id.homeMenuStore to R.id.nav_applications, R.id.homeMenuSettings to R.id.home_settings_root,
            R.id.homeMenuAccount to R.id.home_accounts, R.id.homeMenuSmartHome to R.id.nav_games,
            R.id.homeMenuGames to R.id.nav_games
        ).forEach { (tile, destination) ->
            tile(tile)
            // On failure, the message names the tile's id.
            assertEquals(app.name(tile), app.name(destination), app.destination())
            // Pops back to the menu before the next tile.
            app.home.navigationController().popBackStack()
            app.settle()
        }
        // The PVR tile does not navigate. It shows the channel guide view in place.
        tile(R.id.homeMenuPVR)
        assertEquals(View.VISIBLE, app.activity.findViewById<View>(R.id.stub_channel_guide_view).visibility)
    }

    @Test
    fun inactiveBoxKeepsTheTilesLocked() {
        app.signIn("closed")
        // The message lists every visible text.
        assertTrue(app.texts().toString(), "User is not active." in app.texts())
        tile(R.id.homeMenuLive)
        // Live stays locked, so the screen does not change.
        assertEquals("nav_home_menu", app.destination())
        // Settings stay open without the validation.
        tile(R.id.homeMenuSettings)
        assertEquals("home_settings_root", app.destination())
    }

    @Test
    fun bannerShowsScheduledAdsAndReportsThem() {
        app.signIn()
        val banner = app.activity.findViewById<BannerImageView>(R.id.banner_image_view)
        assertNotNull(banner.drawable)
        // Only banner-promo is scheduled for placement 6 here now (the others: ended, or abroad).
        assertTrue(reported("banner-promo", "impressions") > 0)
        val callbacks = reported("banner-promo", "callbacks")
        // Advances the main looper by 16 seconds.
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.SECONDS)
        app.settle()
        // More callbacks are recorded than before the wait.
        assertTrue(reported("banner-promo", "callbacks") > callbacks)
    }

    @Test
    fun bannerSkipsAdsForAnotherLanguageOrPostalCode() {
        app.signIn()
        val banner = app.activity.findViewById<BannerImageView>(R.id.banner_image_view)
        // Reuses the media of the preloaded banner-promo ad.
        val image = SharedManager.adModels.first { it.uuid == "banner-promo" }.media
        // Loads banner-promo with the given languages and postal codes, and returns whether its
        // impression count went up.
        fun shows(languages: List<String>?, postalCodes: String?): Boolean {
            val before = reported("banner-promo", "impressions")
            // Always uses placement 6.
            banner.loadBanner(AdDataModel("banner-promo", listOf(6), image, languages, postalCodes, 15), null,
                object : BannerListener {
                    override fun onBannerLoaded() {}
                    override fun onBannerDismiss(bundle: android.os.Bundle) {}
                })
            app.settle()
            return reported("banner-promo", "impressions") > before
        }
        // An ad limited to French, or to codes 20000-29999, records nothing; an English ad for
        // 10000-19999 records an impression.
        assertFalse(shows(listOf("fr"), null))
        assertFalse(shows(null, "20000-29999"))
        assertTrue(shows(listOf("en"), "10000-19999"))
    }
}

/** The channel launcher as home: the home channel, app tiles and an add-on bought through the cart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class LandingTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppDriver.startBackend()
            // Must be set before the app is created, which is why it goes in @BeforeClass.
            switches(true, "tv_landing_page_mso")
        }

        @JvmStatic
        @AfterClass
        fun reset() = switches(false, "tv_landing_page_mso")
    }

    private val app = AppDriver()

    @Test
    fun addOnTileOpensTheUnpaidCartPayment() {
        app.signIn()
        // This switch makes the launcher the first screen after sign-in.
        assertEquals("nav_home_launcher", app.destination())
        val video = app.activity.findViewById<SecureVideoView>(R.id.videoView)
        // The home channel's player has a non-empty media URL; the message shows it.
        assertTrue(video.engine()?.mediaItem()?.url.orEmpty(), video.engine()?.mediaItem()?.url.orEmpty().isNotEmpty())
        // Tiles: IPTV entries placed on the LAUNCHER, by priority; Kids Zone needs the KIDS add-on.
        app.activity.findViewById<View>(R.id.btnOne).performClick()
        app.settle()
        // Looks up the payment fragment by tag in the shown screen's child manager; !! fails if it
        // is absent.
        val payment = app.screen()!!.childFragmentManager.findFragmentByTag("WebPaymentFragment")!!
        val page = shadowOf(payment.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // The page that was loaded is a cart payment page.
        assertTrue(page, "/api/v7/cart/pay/" in page)
        // Unpaid: leaving asks to cancel the payment.
        app.press("back")
        // The message lists every visible text.
        assertTrue(app.texts().toString(), "Do you want to cancel payment?" in app.texts())
    }
}

/** The side menu's switches: PIN before protected items, hot reload, exit, eco mode. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class SideMenuTest {

    companion object {
        /**
         * The four switches set and cleared together for this class.
         */
        private val SWITCHES = arrayOf("settings_protected", "ui_hot_reload_navigation", "back_navigation_exit", "eco_mode_enable")

        @JvmStatic
        @BeforeClass
        fun backend() {
            AppDriver.startBackend()
            switches(true, *SWITCHES)
        }

        @JvmStatic
        @AfterClass
        fun reset() = switches(false, *SWITCHES)
    }

    private val app = AppDriver()

    private fun menuItem(tag: String) {
        val list = app.home.binding!!.navigationMenu.findViewById<RecyclerView>(R.id.recyclerView)
        // The tag must exist; indexOfFirst gives -1 otherwise.
        val index = (list.adapter as NavigationMenuView.NavigationMenuAdapter).currentList.indexOfFirst { it.tag == tag }
        // A screen without the menu is left for home first.
        if (!list.isShown) app.home.navigationController().navigationRoot(R.id.nav_home_fragment)
        list.scrollToPosition(index)
        app.settle()
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        app.settle()
    }

    /**
     * Enters each digit by clicking the view that shows it.
     */
    private fun pin(code: String) = code.forEach { app.click(it.toString()) }

    @Test
    fun protectedItemsOpenThroughThePin() {
        app.signIn()
        menuItem("account")
        // A protected item does not open straight away.
        assertEquals("nav_home_fragment", app.destination())
        // The first use creates the PIN (entered twice).
        repeat(2) { pin("1234") }
        // After the PIN is entered twice, accounts opens.
        assertEquals("home_accounts", app.destination())
        menuItem("settings")
        pin("4321")
        // A wrong PIN shows the incorrect-PIN error.
        assertTrue(app.texts().toString(), app.activity.getString(com.syveria.resources.R.string.pin_error_incorrect) in app.texts())
        pin("1234")
        // The PIN set earlier opens settings.
        assertEquals("home_settings_root", app.destination())
    }

    @Test
    fun restingOnAnItemOpensIt() {
        app.signIn()
        app.home.openNavigationBar()
        app.settle()
        app.press("down")
        // With the menu open, moving down opens the next item at once, and the menu stays open.
        assertEquals("home_channels", app.destination())
        assertTrue(app.home.binding!!.navigationMenu.isMenuOpen)
    }

    @Test
    fun doubleBackExits() {
        app.signIn()
        app.press("back")
        // The first back shows a warning and does not end the process.
        assertTrue(app.texts().toString(), "Press back again to exit from app." in app.texts())
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        app.press("back")
        // A second back kills the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun exitItemExits() {
        app.signIn()
        menuItem("exit")
        // The exit item kills the process at once.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun ecoModeAfterFourIdleHours() {
        app.signIn()
        // Four hours of main-looper time pass with no input.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.HOURS)
        app.settle()
        assertTrue(app.texts().toString(), app.activity.getString(com.syveria.resources.R.string.eco_mode_message) in app.texts())
    }
}
