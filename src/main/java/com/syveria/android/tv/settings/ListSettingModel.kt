/*
 * Holds one settings list row: optional id, title, subtitle and integer res.
 */
package com.syveria.android.tv.settings

class ListSettingModel(
    val id: Int? = null,
    val title: String,
    val subTitle: String,
    val res: Int
)
