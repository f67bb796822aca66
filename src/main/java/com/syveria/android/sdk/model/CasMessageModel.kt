/*
 * Holds an account message with an optional tag, a required creation time and an optional data
 * block. Only createdAt lacks a default, so JSON without created_at is rejected.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * An account message; readAt stays null until the message is read.
 */
@JsonClass(generateAdapter = true)
class CasMessageModel(
    @Json(name = "tag") val tag: String? = null,
    @Json(name = "read_at") val readAt: Date? = null,
    @Json(name = "created_at") val createdAt: Date,
    @Json(name = "data") val data: CasMessageData? = null
)

@JsonClass(generateAdapter = true)
class CasMessageData(
    @Json(name = "title") val title: String? = null,
    @Json(name = "message") val message: String? = null
)
