package com.drarelia.syveria.prodtv

import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's host (run by ./start, not by the test suite): starts the launcher activity
 * against the stand-in backend, then takes the steps listed in the file that start.steps names,
 * one a line. After the start and after each step it writes what the screen shows to
 * start.out/screen.txt and a screenshot to start.out/NN.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television", shadows = [ShadowServiceWorkerController::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AppDriver.startBackend()
        }
    }

    @Test
    fun run() {
        val out = File(System.getProperty("start.out") ?: "target/start").apply { mkdirs() }
        val steps = System.getProperty("start.steps")?.let { File(it).readLines() }.orEmpty().filter { it.isNotEmpty() }
        val screen = File(out, "screen.txt").printWriter()
        val driver = AppDriver()
        fun show(index: Int, title: String) {
            screen.println("--- $title")
            screen.print(driver.describe())
            screen.flush()
            runCatching { driver.screenshot(File(out, "%02d.png".format(index))) }
                .onFailure { screen.println("(no screenshot: $it)") }
        }
        driver.start()
        show(0, "start")
        steps.forEachIndexed { index, step ->
            runCatching { driver.press(step) }.onFailure { screen.println("(${it.message})") }
            show(index + 1, step)
        }
        screen.close()
    }
}
