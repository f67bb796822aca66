/*
 * Two states a BlockMessage can carry, with DEFAULT being its default state.
 */
package com.syveria.android.sdk.player.model

enum class BlockState {
    ERROR,
    DEFAULT
}
