/*
 * Tests the movies, series, cast, search, photo and mobile-connect screens by tapping visible
 * texts as a user would, then checking the navigation destination, the texts shown, stored keys
 * and the backend's request log. The companion's helpers are shared with VodPlayTest: they sign in
 * and open a side-menu entry, locate a shown text in any window and click it, and reach the
 * fragment now on screen and the stream its video view has loaded. Each test starts again from
 * sign-in.
 */
package com.drarelia.syveria.prodtv

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.syveria.android.sdk.player.ui.SecureVideoView
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.R
import com.syveria.android.tv.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.URL
import com.syveria.resources.R as Res

/**
 * The movies and series jobs against the stand-in, whose demo account holds no VOD package (so
 * playback is refused and purchase offered): VOD home with its categories and genre list,
 * dashboards, detail, trailers, the stream player, casts, search, photos, mobile connect and the
 * GPay purchase; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class VodTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppDriver.startBackend()
        }

        /** Starts, signs in as demo and picks an item of the side menu (above Home: [direction] "up"), as the user does. */
        fun signInAndOpen(app: AppDriver, title: String, nth: Int = 0, direction: String = "down") {
            app.start()
            val logIn = app.activity.getString(Res.string.auth_login)
            app.click(logIn)
            app.enter("inputCustomerID", "demo")
            app.enter("inputPassword", "demo1234")
            app.click(logIn)
            app.menu(title, direction, nth)
        }

        /**
         * Depth-first search that skips any subtree not shown and returns the first TextView whose
         * text equals text exactly, or null.
         */
        fun find(view: View, text: String): View? {
            if (!view.isShown) return null
            if ((view as? TextView)?.text?.toString() == text) return view
            return (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }
        }

        /** Clicks the item that shows [text] (the nearest clickable view holding it), as Enter on it would. */
        fun tap(app: AppDriver, text: String) {
            val global = WindowManagerGlobal.getInstance()
            // Root views are kept in the order they were added; reversing them searches the newest
            // window, such as a dialog over the activity, first.
            val windows = global.viewRootNames.mapNotNull { global.getRootView(it) }.reversed()
            var view: View? = windows.firstNotNullOfOrNull { find(it, text) } ?: error("nothing shows \"$text\": ${app.texts()}")
            // The text often sits in a label inside a clickable row or card, so the search climbs
            // parents to the nearest clickable one.
            while (view != null && !view.isClickable) view = view.parent as? View
            (view ?: error("\"$text\" is not clickable")).performClick()
            app.settle()
        }

        /**
         * The primary navigation fragment of the home_navigation_controller fragment's child
         * manager is the screen now shown; null if either is missing.
         */
        fun screen(app: AppDriver): Fragment? = (app.activity as HomeActivity).supportFragmentManager
            .findFragmentById(R.id.home_navigation_controller)?.childFragmentManager?.primaryNavigationFragment

        /**
         * Null whenever there is no screen, no video view, no engine or no loaded media item, as
         * in the refused-playback case.
         */
        fun playing(app: AppDriver): String? = screen(app)?.view?.findViewById<SecureVideoView>(R.id.videoView)?.engine()?.mediaItem()?.url

        /** The requests the stand-in has answered so far ("GET /path"). */
        fun requests(): String = URL(System.getProperty("syveria.oms.url") + "requests").readText()
    }

    private val app = AppDriver()
    private fun tap(text: String) = tap(app, text)
    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)
    /**
     * requireView throws when the current screen has no view yet, so callers only use this once a
     * screen is up.
     */
    private fun <T : View> view(id: Int): T = screen(app)!!.requireView().findViewById(id)

    @Test
    fun vodHomeCategoriesAndGenreList() {
        signInAndOpen(app, string(Res.string.home_movies))
        assertEquals("home_movies", app.destination())
        tap(string(Res.string.media_tv_shows))
        // The TV shows category lists series only, so a series shows and a movie does not.
        assertTrue(app.texts().toString(), "Station Nine" in app.texts() && "Harbor Run" !in app.texts())
        tap("Genres")
        tap("Drama")
        assertEquals("nav_movie_list", app.destination())
        // Genres of the TV shows category list its series alone.
        assertEquals(listOf("Drama", "Station Nine", "La Casa Azul"), app.texts().filter { it.first().isLetter() })
    }

    @Test
    fun filtersNarrowTheGridAndShowOnTheirButton() {
        signInAndOpen(app, string(Res.string.home_movies))
        tap(string(Res.string.media_movies))
        tap(string(Res.string.filter_language))
        tap("Spanish")
        // Choosing Spanish stores its code in MEDIA_FILTER_LANGUAGE, the filter button then reads
        // "Language: es", and only the Spanish titles stay in the grid.
        assertEquals("es", StoreKey.MEDIA_FILTER_LANGUAGE.asString())
        assertTrue(app.texts().toString(), listOf("Language: es", "Quiet Fields", "El Mercado").all { it in app.texts() })
        assertFalse(app.texts().toString(), "Harbor Run" in app.texts())
    }

    @Test
    fun dashboardsShowMoviesOrSeriesByType() {
        // nth = 1 is handed to the menu pick; the destination check below shows that it reached
        // the movie dashboard.
        signInAndOpen(app, string(Res.string.media_movies), nth = 1)
        assertEquals("home_movie_dashboard", app.destination())
        assertTrue(app.texts().toString(), "Harbor Run" in app.texts() && "Station Nine" !in app.texts())
        // The focused recommendation grows, as the animation setting asks.
        assertTrue(app.describe(), app.waitUntil { (app.focused()?.scaleX ?: 1f) > 1f })
        app.menu(string(Res.string.media_series))
        assertEquals("home_series_dashboard", app.destination())
        assertTrue(app.texts().toString(), "Station Nine" in app.texts() && "Harbor Run" !in app.texts())
    }

    @Test
    fun detailShowsSeasonsCastAndKeepsTheFavourite() {
        signInAndOpen(app, string(Res.string.home_movies))
        tap(string(Res.string.media_tv_shows))
        tap("Station Nine")
        assertEquals("nav_movie_detail", app.destination())
        assertTrue(app.texts().toString(), listOf("2 Seasons", "Ana Rivera", string(Res.string.package_purchase)).all { it in app.texts() })
        // Three Down presses move focus down to the seasons and episodes, which then show.
        repeat(3) { app.press("down") }
        assertTrue(app.texts().toString(), listOf("Season 1", "EP: 3").all { it in app.texts() })
        tap(string(Res.string.media_detail_favorite))
        // The favourite is kept locally under the title's id 9 and also sent to the server; the
        // second tap empties the local set again.
        assertEquals(setOf("9"), StoreKey.FAVORITE_MOVIES.asSetList().toSet())
        // [^/]+ accepts any single path segment in place of the media type.
        assertTrue(requests().contains(Regex("POST /api/v7/media/[^/]+/toggle-favorite/9")))
        tap(string(Res.string.media_detail_favorite))
        assertEquals(emptySet<String>(), StoreKey.FAVORITE_MOVIES.asSetList().toSet())
        tap("Ana Rivera")
        assertEquals("nav_cast_detail", app.destination())
    }

    @Test
    fun trailersPlayInTheYoutubeOrTheStreamPlayer() {
        signInAndOpen(app, string(Res.string.home_movies))
        tap("Harbor Run")
        tap(string(Res.string.media_detail_trailer))
        assertEquals("nav_youtube_player", app.destination())
        // Two Backs leave the YouTube player and then the detail, returning to the list so the
        // next title can be tapped.
        app.press("back")
        app.press("back")
        tap("Quiet Fields")
        tap(string(Res.string.media_detail_trailer))
        assertEquals("nav_player_fragment", app.destination())
        // This title's trailer opens the stream player instead, playing an MP4 file.
        assertTrue(playing(app)!!.endsWith("/vod/static/vod/teaser-2.mp4"))
    }

    @Test
    fun playingWithoutThePackageOffersThePurchase() {
        signInAndOpen(app, string(Res.string.home_movies))
        tap(string(Res.string.media_tv_shows))
        tap("Station Nine")
        repeat(3) { app.press("down") }
        tap("EP: 1")
        assertEquals("nav_movie_player", app.destination())
        // The player blocks with the missing package's description.
        assertEquals(listOf("All series, all seasons."), app.texts())
        // No stream is loaded while the player blocks.
        assertEquals(null, playing(app))
        app.press("back")
        tap(string(Res.string.package_purchase))
        assertEquals("nav_media_purchase", app.destination())
        assertTrue(app.texts().toString(), listOf("VOD-SERIES", "All series, all seasons.").all { it in app.texts() })
        tap("Purchase package")
        assertEquals("nav_gpay_barcode", app.destination())
        assertNotNull(view<ImageView>(R.id.imageQrCode).drawable)
        assertTrue(app.texts().toString(), "Package Activation Guide" in app.texts())
        assertEquals(2, view<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun castHomeDetailAndLiveStream() {
        signInAndOpen(app, string(Res.string.home_politicians))
        assertEquals("home_casts", app.destination())
        tap("Ana Rivera")
        assertTrue(app.texts().toString(), listOf("Lead of many action films.", "Harbor Run", "Station Nine").all { it in app.texts() })
        tap(string(Res.string.common_go_live))
        assertEquals("nav_player_fragment", app.destination())
        // Go live on a cast page plays that cast's HLS stream.
        assertTrue(playing(app)!!.endsWith("/vod/hls/cast-1.m3u8"))
    }

    @Test
    fun searchFindsTitlesCastsAndStreams() {
        signInAndOpen(app, string(Res.string.home_search), direction = "up")
        assertEquals("nav_search", app.destination())
        // Each letter is tapped on the on-screen keyboard, typing "ana", which is enough to list
        // the cast member.
        listOf("a", "n", "a").forEach { tap(it) }
        assertTrue(app.texts().toString(), "Ana Rivera" in app.texts())
        // Clear empties the query before "talks" is typed letter by letter; the matching stream
        // result then opens the player.
        tap("Clear")
        "talks".forEach { tap(it.toString()) }
        tap("Lena Ortiz talks")
        assertEquals("nav_player_fragment", app.destination())
        assertTrue(playing(app)!!.endsWith("/vod/hls/cast-3.m3u8"))
    }

    /**
     * Native graphics give decoded bitmaps real pixels, which the placeholder comparison below
     * needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun photosPageUpToTheTotalAndShowOneByOne() {
        signInAndOpen(app, "Photos")
        // Counts the photo-page requests in the log, so the check below can tell whether another
        // page was asked for.
        val pages = { Regex("\"GET /api/v8/photos\"").findAll(requests()).count() }
        val grid = view<RecyclerView>(R.id.recyclerView)
        // 35 photos arrive first; five Down presses reach the end of the grid and bring in the
        // remaining 5 of 40.
        assertEquals(35, grid.adapter!!.itemCount)
        repeat(5) { app.press("down") }
        assertEquals(40, grid.adapter!!.itemCount)
        // All 40 are in: moving on asks for no further page.
        val asked = pages()
        app.press("down")
        assertEquals(asked, pages())
        app.press("enter")
        assertEquals("nav_photo_detail", app.destination())
        // The photo's storage path is resolved: the photo shows, not the placeholder.
        val photo = view<ImageView>(R.id.photoImageView)
        // Only the top-left pixel is compared: the wait ends once the photo view holds a bitmap
        // whose corner differs from the placeholder's.
        val placeholder = BitmapFactory.decodeResource(app.activity.resources, Res.drawable.media_placeholder).getPixel(0, 0)
        assertTrue(app.waitUntil { (photo.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0).let { it != null && it != placeholder } })
        // Reads the shown index from the "n / 40" counter; Next must advance it by one, so 7 / 40
        // becomes 8 / 40.
        val shown = app.texts().firstNotNullOf { Regex("(\\d+) / 40").matchEntire(it)?.groupValues?.get(1)?.toInt() }
        view<View>(R.id.btnNext).performClick()
        app.settle()
        assertTrue(app.texts().toString(), "${shown + 1} / 40" in app.texts())
    }

    @Test
    fun mobileConnectShowsTheAccountCode() {
        signInAndOpen(app, string(Res.string.home_mobile_app))
        assertEquals("nav_mobile_connect", app.destination())
        // The screen's code must come from the account QR request, which the log has to show.
        assertTrue(requests().contains("GET /api/v7/auth/account/qrcode"))
        assertNotNull(view<ImageView>(R.id.accountImageView).drawable)
        // Large enough for a phone to read from the sofa.
        assertEquals(app.activity.resources.getDimensionPixelSize(Res.dimen.dimen250dp), view<ImageView>(R.id.accountImageView).width)
    }
}
