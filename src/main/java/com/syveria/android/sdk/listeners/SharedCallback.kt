/*
 * A single-method interface, so a Kotlin lambda can stand for it.
 */
package com.syveria.android.sdk.listeners

fun interface SharedCallback<T> {
    fun onCallback(value: T)
}
