/*
 * Adds an EditText extension that returns its current contents as a String.
 */
package com.syveria.android.sdk.utils

import android.widget.EditText

fun EditText.textString(): String {
    return text.toString()
}
