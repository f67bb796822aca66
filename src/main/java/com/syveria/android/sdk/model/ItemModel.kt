package com.syveria.android.sdk.model

/**
 * A list item that list adapters tell apart by [diffId].
 */
interface ItemModel {
    val diffId: String
}
