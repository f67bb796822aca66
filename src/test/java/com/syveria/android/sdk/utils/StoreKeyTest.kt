/*
 * Checks the StoreKey preferences under Robolectric. Prefs is built before each test with the same
 * settings as at app start. Keys that were never set must read their defaults. Written values must
 * still read back after Prefs is built a second time. Removing a key must bring its default back.
 */
package com.syveria.android.sdk.utils

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoreKeyTest {

    /** What TVApplication.onCreate does at every start. */
    private fun startApp() {
        val context = RuntimeEnvironment.getApplication()
        Prefs.Builder()
            .setContext(context)
            .setMode(Context.MODE_PRIVATE)
            .setPrefsName(context.packageName)
            .setUseDefaultSharedPreference(true)
            .build()
    }

    @Before
    fun setUp() = startApp()

    @Test
    fun unsetKeysReadTheirDefaults() {
        assertFalse(StoreKey.AUTH_ACCESS_TOKEN.exists())
        assertEquals("", StoreKey.AUTH_ACCESS_TOKEN.asString())
        assertEquals("en", StoreKey.PREFS_LANGUAGE_LOCALE.asString())
        assertEquals("us", StoreKey.PREFS_LOCATION_COUNTRY.asString())
        assertEquals("fill", StoreKey.VIDEO_ASPECT_RATIO.asString())
        assertTrue(StoreKey.UI_ANIMATION.asBoolean())
        assertFalse(StoreKey.PREFS_ADULT_CONTENT.asBoolean())
        assertEquals(0L, StoreKey.PLAYER_ADS_SECONDS.asLong())
        assertEquals(emptyList<String>(), StoreKey.FAVORITE_CHANNELS.asSetList())
    }

    @Test
    fun storedValuesSurviveARestartAndRemovalRestoresTheDefault() {
        StoreKey.AUTH_ACCESS_TOKEN.putString("token-1")
        StoreKey.UI_ANIMATION.putBoolean(false)
        // A value past Int.MAX_VALUE (2,147,483,647), so a store that kept only an Int could not
        // give it back below.
        StoreKey.PLAYER_ADS_SECONDS.putLong(1_700_000_000L)
        StoreKey.PLAYER_TEST_HISTORY.putSet(linkedSetOf("udp://b", "http://a", "udp://c"))

        // Builds Prefs again, as a new start would, so the reads below must come from what was
        // stored before this second build.
        startApp()

        assertTrue(StoreKey.AUTH_ACCESS_TOKEN.exists())
        assertEquals("token-1", StoreKey.AUTH_ACCESS_TOKEN.asString())
        assertFalse(StoreKey.UI_ANIMATION.asBoolean())
        assertEquals(1_700_000_000L, StoreKey.PLAYER_ADS_SECONDS.asLong())
        // The test history is shown newest first by reversing it, so the order must hold.
        assertEquals(listOf("udp://b", "http://a", "udp://c"), StoreKey.PLAYER_TEST_HISTORY.asSetList())

        StoreKey.AUTH_ACCESS_TOKEN.removeStoreKey()
        StoreKey.UI_ANIMATION.removeStoreKey()
        assertFalse(StoreKey.AUTH_ACCESS_TOKEN.exists())
        assertEquals("", StoreKey.AUTH_ACCESS_TOKEN.asString())
        assertTrue(StoreKey.UI_ANIMATION.asBoolean())
    }
}
