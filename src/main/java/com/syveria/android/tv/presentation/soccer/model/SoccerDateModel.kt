/*
 * Pairs a Date with a mutable selection flag that starts false; no JSON mapping is declared.
 */
package com.syveria.android.tv.presentation.soccer.model

import java.util.Date

class SoccerDateModel(val date: Date) {
    var isSelected: Boolean = false
}
