package com.syveria.games.console

/**
 * A numbered tile of the 2048 board, standing at column [x] and row [y].
 */
class Tile(val x: Int, val y: Int, val value: Int)
