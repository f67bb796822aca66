/*
 * View helpers for visibility and tinting. There is a listener that reports visibility changes
 * after layout, shorthand setters for the three visibility states, and a binding adapter that
 * tints an ImageButton from a color resource.
 */
package com.syveria.android.sdk.extentions

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageButton
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

fun View.visibilityChanged(action: (View) -> Unit) {

    // Runs on every global layout pass. The action fires only when the visibility differs from the
    // one stored in the tag, which also includes the first pass while the tag is still null.
    viewTreeObserver.addOnGlobalLayoutListener {

        val visibility = visibility

        // The last seen visibility is kept in the view's tag
        if (tag as Int? != visibility) {
            tag = this@visibilityChanged.visibility
            action(this)
        }
    }
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}

@BindingAdapter("setImageButtonTintColor")
fun ImageButton.setImageButtonTintColor(@ColorRes colorRes:Int){
    val colorFinal = ContextCompat.getColor(context, colorRes)
    // SRC_IN replaces the drawable's colors with the resolved color and keeps its alpha.
    setColorFilter(PorterDuffColorFilter(colorFinal, PorterDuff.Mode.SRC_IN))
}
