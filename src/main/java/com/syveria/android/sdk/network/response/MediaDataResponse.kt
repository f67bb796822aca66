/*
 * Media payload with optional lists of items, recommendations, episodes, genres and collections,
 * plus one video and one header item.
 */
package com.syveria.android.sdk.network.response

import com.syveria.android.sdk.model.MediaCollectionModel
import com.syveria.android.sdk.model.MediaDataModel
import com.syveria.android.sdk.model.MediaGenre
import com.syveria.android.sdk.model.MediaVideo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaDataResponse(
    @Json(name = "data") var data: List<MediaDataModel>?,
    @Json(name = "recommendations") var recommendations: List<MediaDataModel>?,
    @Json(name = "video") val video: MediaVideo?,
    @Json(name = "episodes") val episodes: List<MediaVideo>?,
    @Json(name = "genres") val genres: List<MediaGenre>?,
    @Json(name = "collection") val collection: List<MediaCollectionModel>?,
    @Json(name = "media_header") var mediaHeader: MediaDataModel?,
) {
    /**
     * Declared in the class body, so it is not a constructor parameter, starts false on every
     * instance, and is left out of the data class's equals, hashCode, toString and copy.
     */
    var isLoadMoreResults = false
}
