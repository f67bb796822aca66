package com.drarelia.syveria.prodtv

import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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


    private fun login() {
        app.start()
        val logIn = app.activity.getString(com.syveria.resources.R.string.auth_login)
        app.click(logIn)
        app.enter("inputCustomerID", "demo")
        app.enter("inputPassword", "demo1234")
        app.click(logIn)
    }

    @Test
    fun exploreMenu() {
        login()
        println(app.describe())
        app.press("enter")
        println(app.describe())
    }

    @Test
    fun exploreLanding() {
        System.clearProperty("syveria.ui_home_menu_screen")
        System.setProperty("syveria.tv_landing_page_mso", "true")
        login()
        println(app.describe())
        repeat(3) { app.press("right") }
        println(app.describe())
        app.press("enter")
        println(app.describe())
    }
}
