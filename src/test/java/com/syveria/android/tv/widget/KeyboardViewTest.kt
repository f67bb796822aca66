/*
 * Builds a KeyboardView from attributes and gives it a listener that records every key it reports.
 * It lays the view out at 1920 by 1080, then clicks items by adapter position. The tests pin the
 * search layout (six columns, 39 keys, named special keys at the end) and the numeric pad (ten
 * keys).
 */
package com.syveria.android.tv.widget

import android.view.View
import com.syveria.android.tv.listeners.KeyboardKeyPressListener
import com.syveria.resources.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyboardViewTest {

    /** Builds the keyboard, lays it out and presses the keys at [positions]; returns what it reported. */
    private fun press(keyboardType: String?, vararg positions: Int): Pair<KeyboardView, List<String>> {
        // With a null keyboardType the attribute is left out, and the view uses whatever layout it
        // picks by default, here the search keyboard.
        val attrs = Robolectric.buildAttributeSet().apply {
            if (keyboardType != null) addAttribute(R.attr.keyboardType, keyboardType)
        }.build()
        val keyboard = KeyboardView(RuntimeEnvironment.getApplication(), attrs)
        val pressed = mutableListOf<String>()
        keyboard.initKeyboard(object : KeyboardKeyPressListener {
            override fun onKeyPressed(key: String) {
                pressed.add(key)
            }
        })
        // Measuring and laying out must come first, because findViewHolderForAdapterPosition gives
        // null for items without a laid-out view, and the !! below would then fail the test.
        keyboard.measure(
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
        )
        keyboard.layout(0, 0, 1920, 1080)
        val list = keyboard.findRecyclerView()
        positions.forEach { list.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        return keyboard to pressed
    }

    @Test
    fun searchKeyboardHasSixColumnsAndNamedSpecialKeys() {
        // HomeSearchFragment treats every sixth key as the left edge and matches Space/Del/Clear.
        val (keyboard, pressed) = press(null, 0, 35, 36, 37, 38)

        assertEquals(6, keyboard.findRecyclerView().getSpanCount())
        assertEquals(39, keyboard.findRecyclerView().adapter!!.itemCount)
        assertEquals(listOf("a", "9", "Space", "Del", "Clear"), pressed)
    }

    @Test
    fun numericKeyboardHasOnlyDigits() {
        // The PIN pad takes every key as a digit.
        val (keyboard, pressed) = press("1", 0, 8, 9)

        assertEquals(10, keyboard.findRecyclerView().adapter!!.itemCount)
        assertEquals(listOf("1", "9", "0"), pressed)
    }
}
