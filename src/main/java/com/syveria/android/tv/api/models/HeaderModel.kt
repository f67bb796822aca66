/*
 * Carries nine header values; seasonCount is the only non-nullable field, so callers must handle
 * null for the rest.
 */
package com.syveria.android.tv.api.models

import com.syveria.android.sdk.model.MediaDataModel

class HeaderModel(
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val media: MediaDataModel?,
    val rating: Double?,
    val seasonCount: Int,
    val format: String?,
    val contentRating: String?,
    val year: String?
)
