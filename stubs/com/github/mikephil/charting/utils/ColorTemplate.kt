// Stand-in for the MPAndroidChart library's ColorTemplate, written from this project's callers.
package com.github.mikephil.charting.utils

import android.graphics.Color

object ColorTemplate {

    /** The holo theme's light blue. */
    @JvmStatic
    fun getHoloBlue(): Int = Color.rgb(51, 181, 229)
}
