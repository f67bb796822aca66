/*
 * Callbacks that DismissalLayout fires after it shows or hides.
 */
package com.syveria.android.sdk.widget

interface DismissalLayoutListener {
    fun onLayoutVisible()
    fun onLayoutHide()
}
