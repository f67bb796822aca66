package com.syveria.android.sdk.player.model

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorInt

/**
 * Data class describing the content of the block view.
 *
 * @property state                      State of BlockMessage view which will be shown on the screen.
 * @property gravity                    Gravity of the block message content view sees [android.view.Gravity]
 */
data class BlockMessage(
    val state: BlockState = BlockState.DEFAULT,
    var gravity: Int = Gravity.CENTER,
    @ColorInt val backgroundColor: Int = Color.TRANSPARENT,
    val imageUrl: String? = null,
    val backgroundImageUrl: String? = null,
    var backgroundImageDrawable: Drawable? = null,
    var icon: Int? = null,
    val textSize: Float? = null,
    var title: String? = null,
    var message: String? = null,
    var primaryTitle: String? = null,
    val primaryClickListener: View.OnClickListener? = null,
    var secondaryTitle: String? = null,
    var footerEnabled: Boolean = false,
    val secondaryClickListener: View.OnClickListener? = null,
    val autoRetryDuration: Int = -1,
    val isSmallWindow: Boolean = false,
    val extra: Map<String, String>? = null
)
