/*
 * Converts dp to whole pixels: 10dp at density 1.5 gives 15.0, which rounds to 15.
 */
package com.syveria.android.tv.extension

import android.content.Context
import kotlin.math.roundToInt

fun Context.dpToPx(dp: Float): Int {
    val density = resources.displayMetrics.density
    return (dp * density).roundToInt()
}
