package com.drarelia.syveria.prodtv

import com.syveria.android.tv.activity.HomeActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class VodTest {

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

    /** Clicks the item that shows [text] (the nearest clickable view holding it), as Enter on it would. */
    private fun tap(text: String) {
        val shown = app.activity.window.decorView.rootView.let { root -> find(root, text) } ?: error("nothing shows \"$text\"")
        var view: android.view.View? = shown
        while (view != null && !view.isClickable) view = view.parent as? android.view.View
        (view ?: error("\"$text\" is not clickable")).performClick()
        app.settle()
    }

    private fun find(view: android.view.View, text: String): android.view.View? {
        if (!view.isShown) return null
        if ((view as? android.widget.TextView)?.text?.toString() == text) return view
        return (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }
    }

    private fun open(id: Int, args: android.os.Bundle? = null) {
        (app.activity as HomeActivity).navigationController().navigate(id, args)
        app.settle()
    }

    @Test
    fun explore() {
        login()
        val R = com.syveria.android.tv.R.id::class
        open(com.syveria.android.tv.R.id.home_movies)
        tap("Movies"); println(app.describe())
        tap("Genres"); println(app.describe())
        open(com.syveria.android.tv.R.id.home_casts); println(app.describe())
        open(com.syveria.android.tv.R.id.nav_cast_detail, android.os.Bundle().apply { putString("castId", "1") }); println(app.describe())
        open(com.syveria.android.tv.R.id.nav_movie_detail, android.os.Bundle().apply { putString("media_id", "1") }); println(app.describe())
        tap("Buy package"); println(app.describe())
        open(com.syveria.android.tv.R.id.nav_search); println(app.describe())
        open(com.syveria.android.tv.R.id.home_photos); println(app.describe())
        open(com.syveria.android.tv.R.id.nav_mobile_connect); println(app.describe())
    }
}
