package com.syveria.android.tv.widget.common

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import kotlin.math.abs
import kotlin.math.max

/**
 * Slows a list's smooth scrolling down to at most pixelsPerSecond, read on every scroll so the
 * limit can follow the list's current size.
 */
class LimitedScrollBehavior {

    private val linearInterpolator = LinearInterpolator()

    fun setup(recyclerView: DpadRecyclerView, pixelsPerSecond: () -> Int) {
        recyclerView.setSmoothScrollBehavior(object : DpadRecyclerView.SmoothScrollByBehavior {
            override fun configSmoothScrollByDuration(dx: Int, dy: Int): Int {
                val distance = max(abs(dx), abs(dy))
                // A list not laid out yet has no width; at least 1 px/s avoids dividing by zero.
                return (distance * 1000L / max(pixelsPerSecond(), 1)).toInt()
            }

            override fun configSmoothScrollByInterpolator(dx: Int, dy: Int): Interpolator =
                linearInterpolator
        })
    }
}
