// Stand-in for the MPAndroidChart library's chart components (com.github.mikephil.charting.components), written from this project's callers.
package com.github.mikephil.charting.components

import android.graphics.Color

/** A part of a chart that can be switched off. */
open class ComponentBase {
    var isEnabled = true
    var textColor = Color.BLACK
}

/** The chart's description text; the stand-in draws none. */
class Description : ComponentBase()

/** The row under the chart that names each data set in its colour. */
class Legend : ComponentBase()

/** An axis line with its labels and grid lines. */
open class AxisBase : ComponentBase() {
    var drawLabels = true
        private set
    var drawGridLines = true
        private set

    fun setDrawLabels(enabled: Boolean) {
        drawLabels = enabled
    }

    fun setDrawGridLines(enabled: Boolean) {
        drawGridLines = enabled
    }
}

class XAxis : AxisBase() {
    var position = XAxisPosition.TOP
    var avoidFirstLastClipping = false
        private set

    /** Keeps the first and last labels inside the chart. */
    fun setAvoidFirstLastClipping(enabled: Boolean) {
        avoidFirstLastClipping = enabled
    }

    enum class XAxisPosition { TOP, BOTTOM }
}

/** A value axis: data sets that depend on it are scaled to its range. */
class YAxis(val axisDependency: AxisDependency) : AxisBase() {
    enum class AxisDependency { LEFT, RIGHT }
}
