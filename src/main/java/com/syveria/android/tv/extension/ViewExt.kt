/*
 * Short helpers that set a View's visibility directly, plus one that resolves a color resource and
 * tints an ImageButton's image with SRC_IN, which keeps the image's alpha shape and replaces its
 * colors.
 */
package com.syveria.android.tv.extension

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageButton
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun View.makeVisible() { visibility = View.VISIBLE }

fun View.makeInvisible() { visibility = View.INVISIBLE }

fun View.makeGone() { visibility = View.GONE }

fun ImageButton.setImageButtonTintColor(@ColorRes colorRes: Int) {
    val resolvedColor = ContextCompat.getColor(context, colorRes)
    colorFilter = PorterDuffColorFilter(resolvedColor, PorterDuff.Mode.SRC_IN)
}
