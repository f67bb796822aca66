package com.drarelia.syveria.prodtv

import android.provider.Settings

/**
 * The app as Robolectric hosts it (robolectric.properties), on what a device gives every app:
 * an ANDROID_ID, and the VM name ART reports, by which Retrofit delivers its callbacks on the
 * main thread.
 */
class HostApplication : ProdTvApplication() {
    override fun onCreate() {
        System.setProperty("java.vm.name", "Dalvik")
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "5f3a1c0e9b7d2468")
        super.onCreate()
    }
}
