/*
 * Holds the display settings for a horizontal list: scroll, direction, overlay and focus-animation
 * flags, the parent and item layout resources, and optional focus-out and item-click listeners.
 * Only the click listener can be reassigned after the object is built.
 */
package com.syveria.android.tv.widget

import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.tv.R
import com.syveria.android.tv.listeners.MenuFocusOutListener

data class HorizontalListConfig (
    val isScrollSpeedLimited: Boolean = false,
    val reverseLayout: Boolean = false,
    val showOverlay: Boolean = true,
    val animateFocusChanges: Boolean = true,
    val parentLayoutId: Int = R.layout.horizontal_adapter_list,
    val itemLayoutId: Int = R.layout.horizontal_adapter_animated_item,
    val focusOutListener: MenuFocusOutListener? = null,
    var itemClickLister: SharedCallback<Int>? = null
)
