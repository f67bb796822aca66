package com.syveria.android.tv.soccer.model

/**
 * One day in the fixtures' date row, as epoch milliseconds. The selection starts false and is set
 * by the screen.
 */
class SoccerDateModel(val time: Long) {
    var isSelected: Boolean = false
}
