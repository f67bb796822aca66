/*
 * Shows a TextView as an API result message or hides it. A non-null message is shown in the error
 * or success color, while null hides the view and clears its text.
 */
package com.syveria.android.sdk.extentions

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syveria.resources.R

fun TextView.apiErrorMessage(message: String?) {
    // An empty string still counts as a message and leaves the view visible.
    message?.let {
        setTextColor(ContextCompat.getColor(context, R.color.error))
        visibility = View.VISIBLE
        text = message
    } ?: run {
        visibility = View.GONE
        text = ""
    }
}

fun TextView.apiSuccessMessage(message: String?) {
    message?.let {
        setTextColor(ContextCompat.getColor(context, R.color.success))
        visibility = View.VISIBLE
        text = message
    } ?: run {
        visibility = View.GONE
        text = ""
    }
}
