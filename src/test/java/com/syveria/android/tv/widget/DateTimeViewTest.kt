/*
 * Builds a DateTimeView with only the clockStyle attribute set and reads its first child through
 * the datetime binding. The normal style must show the current time and weekday with the date
 * visible. The time-only style must hide the date and the day.
 */
package com.syveria.android.tv.widget

import android.view.View
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.WidgetDatetimeBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DateTimeViewTest {

    private fun dateTimeView(clockStyle: Int): WidgetDatetimeBinding {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.clockStyle, clockStyle.toString())
            .build()
        val view = DateTimeView(RuntimeEnvironment.getApplication(), attrs)
        // Binds to child 0, so the view must hold the inflated widget layout as its first child.
        return WidgetDatetimeBinding.bind(view.getChildAt(0))
    }

    private fun now(pattern: String) = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())

    @Test
    fun normalStyleShowsTimeDateAndDay() {
        val before = now("HH:mm")
        val binding = dateTimeView(DateTimeView.NORMAL)

        // The time is read both before and after the view is built, so a minute that rolls over in
        // between still passes.
        assertTrue(binding.textTime.text.toString() in setOf(before, now("HH:mm")))
        assertEquals(now("EEEE"), binding.textDay.text.toString())
        assertEquals(View.VISIBLE, binding.textDate.visibility)
    }

    @Test
    fun timeOnlyStyleHidesDateAndDay() {
        val binding = dateTimeView(DateTimeView.TIME_ONLY)

        assertEquals(View.GONE, binding.textDate.visibility)
        assertEquals(View.GONE, binding.textDay.visibility)
    }
}
