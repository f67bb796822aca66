/*
 * Holds one shared constant: a notification duration with the Long value 10000.
 */
package com.syveria.android.tv

class Constants {
    companion object {
        const val NOTIFICATION_DURATION = 10000L
    }
}
