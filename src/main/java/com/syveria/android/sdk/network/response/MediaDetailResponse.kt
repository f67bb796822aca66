/*
 * Holds a detail reply with an optional message, one media item under data, and related
 * collections under more. Every field may be null.
 */
package com.syveria.android.sdk.network.response

import com.syveria.android.sdk.model.MediaCollectionModel
import com.syveria.android.sdk.model.MediaDataModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaDetailResponse(
    @Json(name = "message")
    val message: String?,

    @Json(name = "data")
    val data: MediaDataModel?,

    @Json(name = "more")
    val more: List<MediaCollectionModel>?
)
