package com.syveria.games.console

import android.animation.Animator

/**
 * The animations running on the board's cells (a tile that appears or merges grows into place).
 */
class AnimationGrid {
    private val running = ArrayList<Animator>()

    fun start(animator: Animator) {
        running.add(animator)
        animator.start()
    }

    /** Ends every running animation at its final frame. */
    fun cancelAnimations() {
        running.forEach { it.end() }
        running.clear()
    }
}
