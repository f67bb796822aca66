/*
 * Declares one callback that receives the pressed keyboard key as a string.
 */
package com.syveria.android.tv.listeners

interface KeyboardKeyPressListener {

    fun onKeyPressed(key: String)
}
