/*
 * Groups two optional channel identifiers with a favorites flag defaulting to false.
 */
package com.syveria.android.sdk.datamodel

data class ChannelViewModelParams(
    val channelId: String? = null,
    val ottChannelId: String? = null,
    val isFavorites: Boolean = false
)
