/*
 * Immutable row data: optional id, title, subtitle and drawable resource.
 */
package com.syveria.android.tv.fragment.settings

import androidx.annotation.DrawableRes

class ListSettingModel(
        val id: Int? = null,
        val title: String,
        val subTitle: String,
        @DrawableRes val res: Int
)
