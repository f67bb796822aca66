/*
 * A cart product parsed from JSON, where all six fields are required, plus local selection and
 * subscription flags that are not read from the payload.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CartProductItem(
    @Json(name = "product_code") var productCode: Int,
    @Json(name = "id") var id: Int,
    @Json(name = "name") var name: String,
    @Json(name = "description") var description: String,
    @Json(name = "code") var code: String,
    @Json(name = "cost") var cost: String
): ItemModel {

    // Local flags for E/Commerce
    var isSelected: Boolean = false
    var isSubscribed: Boolean = false

    /**
     * Captured at construction, so later changes to the mutable id do not update diffId.
     */
    override val diffId: String = this.id.toString()
}
