/*
 * Holds the locale settings as four required properties, each read from the JSON key given in its
 * Json annotation.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CasOmsLocale (
    @Json(name = "languages") var languages: List<NameValueModel>,
    @Json(name = "oms_languages") var omsLanguages: List<NameValueModel>,
    @Json(name = "date") var date: CasOmsDateFormat,
    @Json(name = "currency") var currency: CasOmsCurrency
)
