/*
 * Drives the home tiles menu through AppDriver on a Robolectric TV layout. The backend starts once
 * for the class, and a system property switches the home screen to tiles before any test opens the
 * app. Each test signs in and picks a tile through open. The tests then check the apps list and a
 * launch intent, the store path from detail page to installer intent and the cached file's bytes,
 * and tic-tac-toe played to each outcome. Last, 2048 boards are written straight into the grid to
 * check merging, scoring and game over. screen reaches the shown navigation fragment for views the
 * text list does not expose.
 */
package com.drarelia.syveria.prodtv

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.syveria.android.tv.R
import com.syveria.android.tv.activity.HomeActivity
import com.syveria.games.console.BoardGameFragment
import com.syveria.games.console.GameBoardView
import com.syveria.games.console.Tile
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL

/**
 * The apps jobs from the home menu's tiles, against the stand-in backend: the installed TV apps,
 * the operator's app store with a package download handed to the installer, and the two games.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class AppsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppDriver.startBackend()
            // Set before any AppDriver starts an activity, so every test in this class gets the
            // tiles menu; homeRows clears it after the class so later test classes run without it.
            System.setProperty("syveria.ui_home_menu_screen", "true")
        }

        @JvmStatic
        @AfterClass
        fun homeRows() {
            System.clearProperty("syveria.ui_home_menu_screen")
        }
    }

    /**
     * JUnit builds a new AppsTest for each test, so each test gets its own driver and starts its
     * own activity.
     */
    private val app = AppDriver()

    /** Signs in with the tiles menu as the home screen and opens the tile that shows [tile]. */
    private fun open(tile: String) {
        app.start()
        // The same label serves as the first screen's button and the form's submit, so it is
        // looked up once and clicked before and after entering the credentials.
        val logIn = app.activity.getString(com.syveria.resources.R.string.auth_login)
        app.click(logIn)
        app.enter("inputCustomerID", "demo")
        app.enter("inputPassword", "demo1234")
        app.click(logIn)
        app.click(tile)
    }

    /**
     * Returns the fragment shown inside the home navigation host; the non-null assertions fail the
     * test at once if the host or its primary fragment is missing.
     */
    private fun screen(): Fragment = (app.activity as HomeActivity).supportFragmentManager
        .findFragmentById(R.id.home_navigation_controller)!!.childFragmentManager.primaryNavigationFragment!!

    /** Installs a TV app with a launcher activity, as the device's package manager would list it. */
    private fun install(packageName: String, label: String) {
        val manager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        manager.installPackage(PackageInfo().apply {
            this.packageName = packageName
            versionName = "1.0"
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = label }
        })
        // The launcher activity is named after the package, e.g. com.example.radio gives
        // com.example.radio.Main, and gets an ACTION_MAIN filter in the leanback launcher category
        // so TV launcher queries find it.
        val activity = ComponentName(packageName, "$packageName.Main")
        manager.addActivityIfNotPresent(activity)
        manager.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER) })
    }

    @Test
    fun installedAppsListAndLaunch() {
        install("com.example.radio", "Radio")
        install("com.example.news", "News Reader")
        open("Apps")
        assertEquals("nav_applications", app.destination())
        // The message argument prints every on-screen text if the check fails; the store entry
        // must show beside both installed labels.
        assertTrue(app.texts().toString(), listOf("App Store", "Radio", "News Reader").all { it in app.texts() })
        app.click("Radio")
        // nextStartedActivity pops the first intent the activity started, so this checks the click
        // launched the Radio package.
        assertEquals("com.example.radio", shadowOf(app.activity).nextStartedActivity.component?.packageName)
    }

    @Test
    fun storeDownloadsThePackageAndHandsItToTheInstaller() {
        open("Apps")
        app.click("App Store")
        // Filtering keeps on-screen order, so this also checks the three store entries are listed
        // in this order.
        assertEquals(listOf("Kids Zone", "Music", "Weather"), app.texts().filter { it in setOf("Kids Zone", "Music", "Weather") })
        app.click("Music")
        assertEquals("nav_app_store_detail", app.destination())
        assertTrue(app.texts().toString(), listOf("Music", "1.4.2", "Radio stations and playlists.").all { it in app.texts() })
        app.press("enter")
        // The download runs in the background; waitUntil must return true, meaning Install showed
        // before its timeout, and the bar is then expected full.
        assertTrue(app.waitUntil { "Install" in app.texts() })
        assertEquals(100, screen().requireView().findViewById<ProgressBar>(R.id.progressBar).progress)
        val install = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer gets a URI under the app's own provider authority, package name plus
        // .provider, rather than a raw file path.
        assertEquals("${app.activity.packageName}.provider", install.data!!.authority)
        // The URI's last segment names the file under cacheDir/app-updates; its bytes must equal
        // the package the backend serves for that name and version.
        val file = File(app.activity.cacheDir, "app-updates/" + install.data!!.lastPathSegment)
        val served = URL(System.getProperty("syveria.oms.url") + "static/apps/com.operator.music-1.4.2.apk").readBytes()
        assertTrue(file.readBytes().contentEquals(served))
    }

    /**
     * The eight winning lines of a 3x3 board numbered 0 to 8 row by row: three rows, three
     * columns, two diagonals.
     */
    private val lines = listOf(listOf(0, 1, 2), listOf(3, 4, 5), listOf(6, 7, 8), listOf(0, 3, 6), listOf(1, 4, 7),
        listOf(2, 5, 8), listOf(0, 4, 8), listOf(2, 4, 6))

    /** The free cells that would complete a line of [mark]. */
    private fun completing(board: List<String>, mark: String) =
        board.indices.filter { cell -> board[cell] == "" && lines.any { line -> cell in line && line.all { it == cell || board[it] == mark } } }

    /**
     * Plays X until the game gives its result: to "win" (take a line, else block, else make two
     * threats), to "lose" (never block, never take a line) or to "tie" (block, never take a line).
     * Whatever the computer picks at random, each ends that way.
     */
    private fun playTicTacToe(goal: String): String {
        // The game is a dialog child of the current screen; buttons are found by the names button0
        // to button8, so cells[i] matches index i in lines.
        val view = (screen().childFragmentManager.findFragmentByTag("TicTacGameFragment") as DialogFragment).requireView()
        val cells = (0..8).map { view.findViewById<Button>(view.resources.getIdentifier("button$it", "id", view.context.packageName)) }
        val result = view.findViewById<TextView>(com.syveria.games.R.id.text_game_result)
        // One X move per pass until the result text appears; settle after each click lets the
        // computer's reply land before the board is read again.
        while (result.text.isEmpty()) {
            val board = cells.map { it.text.toString() }
            // Free cells in preference order: corners, centre, then edges. On an empty board win
            // and tie both play 0, and lose plays 7.
            val free = listOf(0, 2, 6, 8, 4, 1, 3, 5, 7).filter { board[it] == "" }
            val mine = completing(board, "X")
            val theirs = completing(board, "O")
            // A strategy gives null when nothing fits, e.g. lose when every free cell completes a
            // line; the first free cell in preference order is then played anyway.
            val move = when (goal) {
                "win" -> mine.firstOrNull() ?: theirs.firstOrNull()
                    ?: free.firstOrNull { cell -> completing(board.toMutableList().also { it[cell] = "X" }, "X").size > 1 }
                "lose" -> free.reversed().firstOrNull { it !in mine && it !in theirs }
                else -> theirs.firstOrNull() ?: free.firstOrNull { it !in mine }
            } ?: free.first()
            cells[move].performClick()
            app.settle()
        }
        return result.text.toString()
    }

    @Test
    fun gamesTicTacToeAnd2048() {
        // Each outcome is played from a fresh board: Reset clears the previous game, and Back
        // leaves tic-tac-toe for the games list.
        open("Games")
        assertEquals("nav_games", app.destination())
        app.click("Tic Tac Toe")
        assertEquals("You win!!", playTicTacToe("win"))
        app.click("Reset")
        assertEquals("Oops, You Lose!!", playTicTacToe("lose"))
        app.click("Reset")
        assertEquals("Game, Tied!!", playTicTacToe("tie"))
        app.click("Back")

        app.click("2048")
        // Reaches the game object behind the board view so lay can write positions directly
        // instead of playing up to them.
        val board = ((screen().childFragmentManager.findFragmentByTag("BoardGameFragment") as BoardGameFragment).requireView() as GameBoardView).game
        fun lay(vararg rows: String) {
            board.grid.clear()
            // Rows run top to bottom, values are space separated and . leaves a cell empty; field
            // is indexed x then y, so column x of row y goes to field[x][y].
            rows.forEachIndexed { y, row -> row.split(" ").forEachIndexed { x, v -> if (v != ".") board.grid.field[x][y] = Tile(x, y, v.toInt()) } }
        }
        lay(". . . .", ". . . .", ". . . .", "1024 1024 2 2")
        // Left joins 1024+1024 into 2048 and 2+2 into 4, so the score goes from 0 to 2052, which
        // also becomes the high score.
        app.press("left")
        assertTrue(app.texts().toString(), listOf("2048", "4", "Score: 2052    High score: 2052", "You win!").all { it in app.texts() })
        // Enter after the win starts a new game: the score drops to 0 while the high score keeps
        // 2052.
        app.press("enter")
        assertTrue(app.texts().toString(), "Score: 0    High score: 2052" in app.texts())
        // A press moves the board once: the row's pairs join, and not again.
        lay(". . . .", ". . . .", ". . . .", "2 2 2 2")
        // Left turns 2 2 2 2 into 4 4 for a score of 8; joining the two 4s in the same press would
        // give 16.
        app.press("left")
        assertTrue(app.texts().toString(), "Score: 8    High score: 2052" in app.texts())
        // One free cell, and whatever tile comes in after the move, no two neighbours match.
        lay("8 16 8 16", "16 8 16 8", "8 16 8 16", "32 64 32 .")
        // Right shifts the bottom row to . 32 64 32; the gap then sits between 8 above and 32
        // beside it, and no other neighbours on the board are equal.
        app.press("right")
        assertTrue(app.texts().toString(), "Game over" in app.texts())
    }
}
