// Stand-in for the MPAndroidChart library's line data (com.github.mikephil.charting.data), written from this project's callers.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.components.YAxis
import kotlin.math.abs

/** One point of a line. */
open class Entry(var x: Float, var y: Float)

/** The entries of one line and how it is drawn. */
class LineDataSet(entries: List<Entry>?, var label: String) {
    val entries: MutableList<Entry> = entries.orEmpty().toMutableList()
    var color = Color.rgb(140, 234, 255)
    var fillColor = Color.rgb(140, 234, 255)
    var fillAlpha = 85
    var lineWidth = 1f
    var axisDependency = YAxis.AxisDependency.LEFT
    var drawFilled = false
        private set
    var drawCircles = true
        private set
    var drawValues = true
        private set

    val entryCount: Int get() = entries.size

    fun getEntryForIndex(index: Int): Entry = entries[index]

    fun setDrawFilled(enabled: Boolean) {
        drawFilled = enabled
    }

    fun setDrawCircles(enabled: Boolean) {
        drawCircles = enabled
    }

    fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }
}

/** The data sets of a line chart, with the bounds of their entries. */
class LineData(vararg dataSets: LineDataSet) {
    val dataSets: MutableList<LineDataSet> = dataSets.toMutableList()
    var xMin = 0f
        private set
    var xMax = 0f
        private set

    init {
        notifyDataChanged()
    }

    val entryCount: Int get() = dataSets.sumOf { it.entryCount }

    fun getDataSetByIndex(index: Int): LineDataSet? = dataSets.getOrNull(index)

    fun addDataSet(dataSet: LineDataSet) {
        dataSets.add(dataSet)
        notifyDataChanged()
    }

    fun addEntry(entry: Entry, dataSetIndex: Int) {
        val dataSet = dataSets.getOrNull(dataSetIndex) ?: return
        dataSet.entries.add(entry)
        notifyDataChanged()
    }

    /** Removes, from the data set at [dataSetIndex], the entry whose x is closest to [xValue]. */
    fun removeEntry(xValue: Float, dataSetIndex: Int): Boolean {
        val entries = dataSets.getOrNull(dataSetIndex)?.entries ?: return false
        val closest = entries.minByOrNull { abs(it.x - xValue) } ?: return false
        entries.remove(closest)
        notifyDataChanged()
        return true
    }

    /** The y range of the data sets that depend on [axis]; null when they hold no entries. */
    fun yRange(axis: YAxis.AxisDependency): ClosedFloatingPointRange<Float>? {
        val values = dataSets.filter { it.axisDependency == axis }.flatMap { it.entries }.map { it.y }
        return if (values.isEmpty()) null else values.min()..values.max()
    }

    fun notifyDataChanged() {
        val xs = dataSets.flatMap { it.entries }.map { it.x }
        xMin = xs.minOrNull() ?: 0f
        xMax = xs.maxOrNull() ?: 0f
    }
}
