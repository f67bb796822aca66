/*
 * Carries the screen type that picks between the sports and soccer API settings.
 */
package com.syveria.android.tv.soccer

data class SoccerViewModelParams(
    val type: String? = null
)
