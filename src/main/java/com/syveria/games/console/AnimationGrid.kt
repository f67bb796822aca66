package com.syveria.games.console

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * The animations running on the board's cells (a tile that appears or merges grows into place).
 */
class AnimationGrid {
    private val running = ArrayList<Animator>()

    fun start(animator: Animator) {
        running.add(animator)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                running.remove(animation)
                animation.removeListener(this)
            }
        })
        animator.start()
    }

    /** Ends every running animation at its final frame. */
    fun cancelAnimations() {
        running.toList().forEach { it.end() }
        running.clear()
    }
}
