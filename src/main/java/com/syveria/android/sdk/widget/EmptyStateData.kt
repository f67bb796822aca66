/*
 * Settings for an empty-state display: gravity, background, optional icon, title, message and
 * primary button, plus an auto-retry duration.
 */
package com.syveria.android.sdk.widget

import android.graphics.Color
import android.view.View

data class EmptyStateData(
    val gravity: Int = 17,
    val backgroundColor : Int = Color.TRANSPARENT,
    var icon: Int? = null,
    var title: String? = null,
    var message: String? = null,
    var primaryTitle: String? = null,
    val primaryClickListener: View.OnClickListener? = null,
    val autoRetryDuration: Int = -1
)
