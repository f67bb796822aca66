package com.syveria.android.sdk.model

import com.squareup.moshi.JsonClass

/**
 * The locale's currency block; no caller reads a field of it.
 */
@JsonClass(generateAdapter = true)
class CasOmsCurrency
