/*
 * Reads a whole asset file into a string, or yields null when opening or reading throws.
 */
package com.syveria.android.sdk.utils

import android.content.Context

class AssetsUtil {
    fun readJsonFromAsset(context: Context, file: String): String? {
        return try {
            context.assets.open(file).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
