/*
 * Pairs a required media repository with a prefetch string and request map, both defaulting empty.
 */
package com.syveria.android.sdk.viewmodel

import com.syveria.android.sdk.viewmodel.repository.MediaNetworkRepository

data class MediaViewModelParams(
    val repository: MediaNetworkRepository,
    val preFetch: String = "",
    val request: Map<String, String> = emptyMap()
)
