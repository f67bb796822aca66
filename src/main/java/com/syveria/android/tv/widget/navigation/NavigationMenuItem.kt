/*
 * Holds one navigation menu entry: its target, drawable, title, optional tag and meta map, and a
 * mutable selection flag. Its diffId returns the title.
 */
package com.syveria.android.tv.widget.navigation

import com.syveria.android.sdk.model.ItemModel

class NavigationMenuItem(
    val redirectTo: Int,
    val drawable: Int,
    val title: String,
    val tag: String? = null,
    var isSelected: Boolean = false,
    val meta: Map<String, String>? = null
) : ItemModel {
    override val diffId: String get() = title
}
