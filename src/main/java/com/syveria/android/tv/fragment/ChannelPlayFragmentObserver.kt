/*
 * Wraps a Kotlin function as a LiveData Observer and passes each changed value straight to that
 * function.
 */
package com.syveria.android.tv.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class ChannelPlayFragmentObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate() = function
    /**
     * Two observers are equal when they wrap the same function object, so a second wrapper around
     * one lambda matches the first; hashCode uses the same delegate so the two stay consistent.
     */
    override fun equals(other: Any?) = if(other is Observer<*> && other is FunctionAdapter) { getFunctionDelegate() == other.getFunctionDelegate() } else { false }
    override fun hashCode() = getFunctionDelegate().hashCode()
    override fun onChanged(value: Any?) { function.invoke(value) }
}
