/*
 * Describes one selectable track entry, whose click callback receives the entry's index.
 */
package com.syveria.android.sdk.player.exo

data class TrackEntity(
    val title: String,
    val index: Int,
    val isSelected: Boolean,
    val onItemClick: (index: Int) -> Unit,
)
