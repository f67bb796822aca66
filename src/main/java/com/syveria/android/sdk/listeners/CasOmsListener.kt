/*
 * A single hook with an empty default, so implementers override it only if needed.
 */
package com.syveria.android.sdk.listeners

interface CasOmsListener {
    fun onCasOmsSubscriptionRefresh() {}
}
