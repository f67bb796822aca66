/*
 * Relays an incoming broadcast to an in-process local broadcast with action "LocalBroadcast".
 * Selected extras are copied as strings so that local listeners receive the alarm's data.
 */
package com.syveria.android.tv.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import timber.log.Timber

class AlarmReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Timber.v("AlarmReceiver: ${intent.action}")
        val routerIntent = Intent("LocalBroadcast")
        // Only extras whose keys start with "_" are forwarded to the local broadcast
        intent.extras?.keySet()?.filter { key -> key.startsWith("_") }?.forEach { key ->
            Timber.v("Alert: $key and value ${intent.extras?.getString(key)}")
            // Bundle.getString returns null for a value that is not a String, so such an extra
            // arrives as a null string.
            routerIntent.putExtra(key, intent.extras?.getString(key))
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(routerIntent)
    }

}
