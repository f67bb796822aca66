package com.drarelia.syveria.prodtv

import com.syveria.games.console.BoardGame
import com.syveria.games.console.Tile
import org.junit.Assert.assertEquals
import org.junit.Test

/** The 2048 board's rules: how tiles slide and join, when a tile comes in, and when the game ends. */
class GameRulesTest {

    private var changes = 0
    private val game = BoardGame { _, _ -> changes++ }

    /** Lays the board out row by row from the top ("." is an empty cell). */
    private fun lay(vararg rows: String) {
        game.grid.clear()
        rows.forEachIndexed { y, row -> row.split(" ").forEachIndexed { x, v -> if (v != ".") game.grid.field[x][y] = Tile(x, y, v.toInt()) } }
    }

    private fun value(x: Int, y: Int) = game.grid.field[x][y]?.value

    @Test
    fun tilesJoinOncePerMoveNearestTheWallFirst() {
        lay("2 2 2 2", "4 2 2 .", "2 . . 2", "2 2 2 .")
        game.move(3)
        assertEquals(listOf(4, 4), listOf(value(0, 0), value(1, 0)))
        assertEquals(listOf(4, 4), listOf(value(0, 1), value(1, 1)))
        assertEquals(4, value(0, 2))
        assertEquals(listOf(4, 2), listOf(value(0, 3), value(1, 3)))
        assertEquals(20L, game.score)
        // One new tile came in on a free cell.
        assertEquals(16 - 7 - 1, game.grid.emptyCells().size)
    }

    @Test
    fun aMoveThatChangesNothingBringsNoTile() {
        lay("2 . . .", "4 . . .", ". . . .", ". . . .")
        game.move(3)
        assertEquals(14, game.grid.emptyCells().size)
        assertEquals(0, changes)
    }

    @Test
    fun theGameEndsOnlyOn2048OrWithNoMoveLeft() {
        // Full after the move, but two equal tiles still touch: the game goes on.
        lay("8 16 8 16", "8 32 64 32", "16 8 16 8", "32 64 32 .")
        game.move(1)
        assertEquals(BoardGame.NORMAL, game.gameState)
        lay(". . . .", ". . . .", ". . . .", "1024 1024 . .")
        game.move(3)
        assertEquals(BoardGame.WON, game.gameState)
        // A won game takes no more moves.
        game.move(1)
        assertEquals(2048, value(0, 3))
    }
}
