// Stand-in for the MPAndroidChart library's LineChart (com.github.mikephil.charting), written from this project's callers.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import kotlin.math.max
import kotlin.math.min

/**
 * Draws the entries of its [LineData] as lines (and filled areas) over a window of at most
 * [setVisibleXRangeMaximum] x units that starts at [moveViewToX], with axis lines, labels, grid
 * lines and a legend where they are switched on. Touch gestures are not offered.
 */
class LineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val axisLeft = YAxis(YAxis.AxisDependency.LEFT)
    val axisRight = YAxis(YAxis.AxisDependency.RIGHT)

    var data: LineData? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // The stand-in offers no touch gestures, so these switches have nothing to turn off.
    var isDragEnabled = false

    fun setTouchEnabled(@Suppress("UNUSED_PARAMETER") enabled: Boolean) {}

    fun setScaleEnabled(@Suppress("UNUSED_PARAMETER") enabled: Boolean) {}

    fun setPinchZoom(@Suppress("UNUSED_PARAMETER") enabled: Boolean) {}

    private var drawGridBackground = false
    private var visibleXRange = Float.MAX_VALUE
    private var viewX = 0f

    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 10 * density }

    fun setDrawGridBackground(enabled: Boolean) {
        drawGridBackground = enabled
        invalidate()
    }

    fun setVisibleXRangeMaximum(range: Float) {
        visibleXRange = range
        invalidate()
    }

    /** Moves the left side of the window to [x], as far as the data reaches. */
    fun moveViewToX(x: Float) {
        viewX = x
        invalidate()
    }

    fun notifyDataSetChanged() {
        data?.notifyDataChanged()
        invalidate()
    }

    /** Drops the data; nothing is drawn until new data is set. */
    fun clear() {
        data = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no data this stub draws nothing, whereas MPAndroidChart draws its no-data text in
        // the middle of the chart.
        val data = data ?: return
        val textHeight = textPaint.textSize
        val labelled = legend.isEnabled && data.dataSets.isNotEmpty()
        val left = paddingLeft + (if (axisLeft.isEnabled && axisLeft.drawLabels) 4 * textHeight else 0f)
        val right = width - paddingRight - (if (axisRight.isEnabled && axisRight.drawLabels) 4 * textHeight else 0f)
        val top = paddingTop + textHeight / 2
        val bottom = height - paddingBottom - (if (labelled) 2 * textHeight else 0f) -
            (if (xAxis.isEnabled && xAxis.drawLabels) 1.5f * textHeight else 0f)
        if (right <= left || bottom <= top) return
        if (drawGridBackground) {
            fillPaint.color = Color.rgb(240, 240, 240)
            canvas.drawRect(left, top, right, bottom, fillPaint)
        }
        val range = min(visibleXRange, data.xMax - data.xMin).coerceAtLeast(1f)
        val fromX = viewX.coerceIn(data.xMin, max(data.xMin, data.xMax - range))
        fun px(x: Float) = left + (x - fromX) / range * (right - left)
        drawAxes(canvas, data, left, top, right, bottom, fromX, range)

        canvas.save()
        canvas.clipRect(left, top, right, bottom)
        for (set in data.dataSets) {
            val yRange = data.yRange(set.axisDependency) ?: continue
            val yMin = min(0f, yRange.start)
            val ySpan = (yRange.endInclusive - yMin).takeIf { it > 0f } ?: 1f
            fun py(y: Float) = bottom - (y - yMin) / ySpan * (bottom - top)
            val points = set.entries.filter { it.x >= fromX - range && it.x <= fromX + 2 * range }
            if (points.isEmpty()) continue
            val line = Path()
            points.forEachIndexed { i, e ->
                if (i == 0) line.moveTo(px(e.x), py(e.y)) else line.lineTo(px(e.x), py(e.y))
            }
            if (set.drawFilled) {
                val fill = Path(line)
                fill.lineTo(px(points.last().x), bottom)
                fill.lineTo(px(points.first().x), bottom)
                fill.close()
                fillPaint.color = set.fillColor
                fillPaint.alpha = set.fillAlpha
                canvas.drawPath(fill, fillPaint)
            }
            if (set.lineWidth > 0f) {
                linePaint.color = set.color
                linePaint.strokeWidth = set.lineWidth * density
                canvas.drawPath(line, linePaint)
            }
            fillPaint.color = set.color
            textPaint.color = set.color
            for (e in points) {
                if (set.drawCircles) canvas.drawCircle(px(e.x), py(e.y), 3 * density, fillPaint)
                if (set.drawValues) canvas.drawText("%.1f".format(e.y), px(e.x), py(e.y) - textHeight / 2, textPaint)
            }
        }
        canvas.restore()

        if (labelled) {
            var x = left
            for (set in data.dataSets) {
                fillPaint.color = set.color
                fillPaint.alpha = 255
                canvas.drawRect(x, height - paddingBottom - 1.5f * textHeight, x + textHeight,
                    height - paddingBottom - 0.5f * textHeight, fillPaint)
                textPaint.color = legend.textColor
                canvas.drawText(set.label, x + 1.5f * textHeight, height - paddingBottom - 0.6f * textHeight, textPaint)
                x += 3 * textHeight + textPaint.measureText(set.label)
            }
        }
    }

    private fun drawAxes(
        canvas: Canvas, data: LineData,
        left: Float, top: Float, right: Float, bottom: Float,
        fromX: Float, range: Float
    ) {
        linePaint.color = Color.GRAY
        linePaint.strokeWidth = density
        textPaint.color = Color.GRAY
        if (xAxis.isEnabled) {
            val y = if (xAxis.position == XAxis.XAxisPosition.BOTTOM) bottom else top
            canvas.drawLine(left, y, right, y, linePaint)
            for (i in 0..GRID_STEPS) {
                val x = left + i * (right - left) / GRID_STEPS
                if (xAxis.drawGridLines) canvas.drawLine(x, top, x, bottom, linePaint)
                if (!xAxis.drawLabels) continue
                val text = "%.0f".format(fromX + i * range / GRID_STEPS)
                val half = textPaint.measureText(text) / 2
                val at = if (xAxis.avoidFirstLastClipping) x.coerceIn(left + half, right - half) else x
                // Labels are always drawn under the bottom edge, even when the axis line is on
                // top. MPAndroidChart draws them above the chart when the position is TOP.
                canvas.drawText(text, at - half, bottom + 1.2f * textPaint.textSize, textPaint)
            }
        }
        for (axis in listOf(axisLeft, axisRight)) {
            if (!axis.isEnabled) continue
            val x = if (axis === axisLeft) left else right
            canvas.drawLine(x, top, x, bottom, linePaint)
            val yRange = data.yRange(axis.axisDependency) ?: continue
            val yMin = min(0f, yRange.start)
            for (i in 0..GRID_STEPS) {
                val y = bottom - i * (bottom - top) / GRID_STEPS
                if (axis.drawGridLines) canvas.drawLine(left, y, right, y, linePaint)
                if (!axis.drawLabels) continue
                val text = "%.1f".format(yMin + i * (yRange.endInclusive - yMin) / GRID_STEPS)
                val at = if (axis === axisLeft) x - textPaint.measureText(text) - density else x + density
                canvas.drawText(text, at, y, textPaint)
            }
        }
    }

    private companion object {
        /**
         * Every axis gets five labels and grid lines at even quarters of its range, whatever the
         * values. MPAndroidChart instead picks rounded label values, about six by default.
         */
        const val GRID_STEPS = 4
    }
}
