package com.syveria.android.tv.listeners

/**
 * Declares one no-argument callback, onFocusOutListener, that every implementer must provide.
 */
interface MenuFocusOutListener {
    fun onFocusOutListener()
}
