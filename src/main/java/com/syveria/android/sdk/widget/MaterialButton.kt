/*
 * Extension functions for MaterialButton. Two set focusability in both normal and touch mode. The
 * third swaps the icon for a white spinning progress indicator while loading and disables the
 * button.
 */
package com.syveria.android.sdk.widget

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.button.MaterialButton
import com.syveria.resources.R

fun MaterialButton.disableFocus(){
    isFocusable = false
    isFocusableInTouchMode = false
}

fun MaterialButton.enableFocus(){
    isFocusable = true
    isFocusableInTouchMode = true
}

fun MaterialButton.setLoading(isLoading : Boolean){
    icon = if (isLoading) {
        CircularProgressDrawable(context).apply {
            setStyle(CircularProgressDrawable.DEFAULT)
            setColorSchemeColors(ContextCompat.getColor(context,R.color.white))
            start()
        }
    } else null
    // The icon's redraw requests are forwarded to invalidate so the spinner's frames appear;
    // scheduling requests are ignored. When not loading the icon is null and no callback is set.
    icon?.callback = object : Drawable.Callback{
        override fun invalidateDrawable(who: Drawable) {
            invalidate()
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {

        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {

        }

    }
    // The button stays disabled for as long as the spinner shows.
    isEnabled = !isLoading
}
