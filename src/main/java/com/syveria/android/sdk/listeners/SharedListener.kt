/*
 * A no-argument completion signal; as a fun interface it takes a lambda.
 */
package com.syveria.android.sdk.listeners

fun interface SharedListener {
    fun onComplete()
}
