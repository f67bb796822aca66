/*
 * Holds optional construction values, all defaulting to null or false, so an instance needs no
 * arguments.
 */
package com.syveria.android.sdk.viewmodel

import com.syveria.android.sdk.viewmodel.repository.CatchupNetworkRepository

data class CatchupViewModelParams(
    val repository: CatchupNetworkRepository? = null,
    val initWithChannels: Boolean = false,
    val initWithChannelsRecordings: Boolean = false,
    val callLetters: String? = null,
    val recordingId: Long? = null
)
