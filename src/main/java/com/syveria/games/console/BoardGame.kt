package com.syveria.games.console

import kotlin.random.Random

/**
 * The 2048 game: a move slides every tile as far as it goes in one direction, two equal tiles that
 * meet join into one of twice the value (once per move) and the score grows by that value. Each
 * move that changes the board adds a 2 (one time in ten a 4) on a free cell. Reaching 2048 wins;
 * a full board with no equal neighbours loses. [onChange] runs after each move and new game.
 */
class BoardGame(private val onChange: (joined: List<Tile>, added: Tile?) -> Unit) {

    val grid = Grid(SIZE, SIZE)
    val aGrid = AnimationGrid()
    var score = 0L
    var highScore = 0L
    var lastScore = 0L
    var canUndo = false
    var gameState = NORMAL
    var lastGameState = NORMAL

    fun newGame() {
        aGrid.cancelAnimations()
        grid.clear()
        score = 0
        lastScore = 0
        canUndo = false
        gameState = NORMAL
        lastGameState = NORMAL
        addRandomTile()
        onChange(emptyList(), addRandomTile())
    }

    /**
     * Direction 0 is up, 1 right, 2 down and 3 left. Nothing happens once the game is won or lost,
     * or when no tile can move that way.
     */
    fun move(direction: Int) {
        if (gameState != NORMAL) return
        val (dx, dy) = VECTORS[direction]
        val field = grid.field
        val before = field.map { it.copyOf() }
        val scoreBefore = score
        val joined = ArrayList<Tile>()
        // Tiles nearest the side they move to go first, so each one stops against the last.
        val xs = if (dx > 0) field.indices.reversed() else field.indices
        val ys = if (dy > 0) field[0].indices.reversed() else field[0].indices
        for (x in xs) for (y in ys) {
            val tile = field[x][y] ?: continue
            var nx = x
            var ny = y
            while (inside(nx + dx, ny + dy) && field[nx + dx][ny + dy] == null) {
                nx += dx
                ny += dy
            }
            val next = if (inside(nx + dx, ny + dy)) field[nx + dx][ny + dy] else null
            field[x][y] = null
            if (next != null && next.value == tile.value && joined.none { it === next }) {
                val merged = Tile(next.x, next.y, tile.value * 2)
                field[next.x][next.y] = merged
                joined.add(merged)
                score += merged.value
                if (merged.value == WIN_VALUE) gameState = WON
            } else {
                field[nx][ny] = Tile(nx, ny, tile.value)
            }
        }
        if (field.indices.all { x -> field[x].indices.all { y -> field[x][y]?.value == before[x][y]?.value } }) return
        before.forEachIndexed { x, column -> column.copyInto(grid.undoField[x]) }
        lastScore = scoreBefore
        lastGameState = NORMAL
        canUndo = true
        val added = addRandomTile()
        if (gameState == NORMAL && !movesAvailable()) gameState = LOST
        highScore = maxOf(highScore, score)
        onChange(joined, added)
    }

    private fun addRandomTile(): Tile? {
        val cells = grid.emptyCells()
        if (cells.isEmpty()) return null
        val (x, y) = cells[Random.nextInt(cells.size)]
        return Tile(x, y, if (Random.nextInt(10) == 0) 4 else 2).also { grid.field[x][y] = it }
    }

    private fun movesAvailable(): Boolean {
        val field = grid.field
        return field.indices.any { x ->
            field[x].indices.any { y ->
                val value = field[x][y]?.value ?: return@any true
                (x + 1 < SIZE && field[x + 1][y]?.value == value) || (y + 1 < SIZE && field[x][y + 1]?.value == value)
            }
        }
    }

    private fun inside(x: Int, y: Int) = x in 0 until SIZE && y in 0 until SIZE

    companion object {
        const val SIZE = 4
        const val WIN_VALUE = 2048
        const val NORMAL = 0
        const val WON = 1
        const val LOST = -1
        private val VECTORS = arrayOf(0 to -1, 1 to 0, 0 to 1, -1 to 0)
    }
}
