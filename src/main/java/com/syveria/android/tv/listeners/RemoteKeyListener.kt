package com.syveria.android.tv.listeners

import android.view.KeyEvent

/**
 * Receives remote key presses with a Boolean result, plus notice of fragment focus entry.
 */
interface RemoteKeyListener {

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean

    fun fragmentFocusEnter()

}
