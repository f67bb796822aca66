package com.syveria.games.console

/**
 * The board's cells as field[x][y] (null is an empty cell), and undoField, the cells as they were
 * before the last move.
 */
class Grid(width: Int, height: Int) {
    val field: Array<Array<Tile?>> = Array(width) { arrayOfNulls(height) }
    val undoField: Array<Array<Tile?>> = Array(width) { arrayOfNulls(height) }

    fun emptyCells(): List<Pair<Int, Int>> =
        field.indices.flatMap { x -> field[x].indices.filter { y -> field[x][y] == null }.map { y -> x to y } }

    fun clear() {
        field.forEach { it.fill(null) }
        undoField.forEach { it.fill(null) }
    }
}
