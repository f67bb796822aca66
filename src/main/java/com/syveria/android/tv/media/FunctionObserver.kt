package com.syveria.android.tv.media

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapter class for converting functions to Observers for LiveData objects.
 * 
 * This class allows for creating LiveData observers using function references or lambdas,
 * simplifying the observer pattern when working with LiveData.
 */
class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    /**
     * Compares this observer with another object for equality.
     *
     * @param other The object to compare with this observer
     * @return `true` if the objects are equal, `false` otherwise
     */
    override fun equals(other: Any?): Boolean {
        // Equality and hashCode both depend only on the wrapped function, so they stay consistent
        // with each other.
        if (other is Observer<*> && other is FunctionAdapter) {
            // Observers wrapping the same function instance compare equal even if they are
            // separate objects.
            return this.getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            return false
        }
    }

    /**
     * Gets the function delegate that this observer wraps.
     *
     * @return The function delegate
     */
    override fun getFunctionDelegate(): Function<*> {
        return this.function
    }

    /**
     * Generates a hash code for this observer based on its function delegate.
     *
     * @return Hash code for this observer
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    /**
     * Called when the LiveData value changes.
     * Invokes the wrapped function with the new value.
     *
     * @param t The new value from the LiveData
     */
    override fun onChanged(t: Any?) {
        // The value is passed through unchanged, including null.
        function.invoke(t)
    }
}
