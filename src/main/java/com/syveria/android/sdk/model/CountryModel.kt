package com.syveria.android.sdk.model

/**
 * One entry of assets/countries.json (read with Gson): ISO code in lower case and dialling code.
 */
class CountryModel(
    val nameCode: String,
    val phoneCode: String
)
