package com.syveria.android.sdk.listeners

fun interface CasOmsListener {
    fun onCasOmsSubscriptionRefresh()
}
