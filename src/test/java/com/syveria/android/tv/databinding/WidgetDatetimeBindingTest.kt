/*
 * Inflates the datetime widget binding under Robolectric and checks that each of its four view
 * fields is the same object found under its id in the inflated root.
 */
package com.syveria.android.tv.databinding

import android.view.LayoutInflater
import android.view.View
import com.syveria.android.tv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WidgetDatetimeBindingTest {

    @Test
    fun inflatesItsLayoutByThePinnedIds() {
        val context = RuntimeEnvironment.getApplication()
        // Checks that the layout id still resolves to the resource named widget_datetime before
        // inflating it.
        assertEquals("widget_datetime", context.resources.getResourceEntryName(R.layout.widget_datetime))

        val binding = WidgetDatetimeBinding.inflate(LayoutInflater.from(context))

        val root = binding.getRoot()
        assertSame(binding.textTime, root.findViewById<View>(R.id.textTime))
        assertSame(binding.textDate, root.findViewById<View>(R.id.textDate))
        assertSame(binding.textDay, root.findViewById<View>(R.id.textDay))
        assertSame(binding.dateGroup, root.findViewById<View>(R.id.dateGroup))
    }
}
