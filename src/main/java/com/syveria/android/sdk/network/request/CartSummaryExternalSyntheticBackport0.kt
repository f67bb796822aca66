/*
 * An empty singleton object with no members, state or behavior.
 */
package com.syveria.android.sdk.network.request

object CartSummaryExternalSyntheticBackport0 {
}
