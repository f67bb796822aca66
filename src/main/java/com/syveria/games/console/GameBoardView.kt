/*
 * The game owned here calls back after every move and every new game with the tiles that joined
 * and the one that was added. The view then redraws every cell from the game's grid and grows
 * those tiles into place through the game's animation list. Attaching to a window redraws with no
 * animation, and clicks reach the game only once it is won or lost.
 */
package com.syveria.games.console

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syveria.games.R
import com.syveria.resources.R as ResR

/**
 * The 2048 board on screen: the title, score and high score, a line that tells how the game
 * stands, and the 4x4 cells, each in the colour of its value. Enter starts a new game once the
 * game is won or lost.
 */
class GameBoardView(context: Context) : LinearLayout(context) {

    /**
     * The added tile is null when the board had no free cell; listOfNotNull drops it, so only real
     * tiles are animated.
     */
    val game = BoardGame { joined, added -> render(joined + listOfNotNull(added)) }

    private val scoreText = text(ResR.dimen.font_xl)
    private val statusText = text(ResR.dimen.font_xl)
    private val board = GridLayout(context).apply {
        columnCount = BoardGame.SIZE
        background = ContextCompat.getDrawable(context, R.drawable.background_rectangle)
    }
    /**
     * cells[x][y] is indexed column first, like the game's field, and each cell adds itself to
     * board, so board must exist before this line runs.
     */
    private val cells = Array(BoardGame.SIZE) { x -> Array(BoardGame.SIZE) { y -> cell(x, y) } }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(text(ResR.dimen.font_xl3).apply {
            setText(R.string.header)
            setTextColor(ContextCompat.getColor(context, R.color.game_primary_color))
        })
        addView(scoreText)
        addView(statusText)
        addView(board)
        isClickable = true
        setOnClickListener { if (game.gameState != BoardGame.NORMAL) game.newGame() }
        // Runs after scoreText, statusText, board and cells are set, because newGame calls back
        // into render, which writes to all of them.
        game.newGame()
    }

    private fun text(size: Int) = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(size))
        setTextColor(ContextCompat.getColor(context, R.color.text_white))
        gravity = Gravity.CENTER
    }

    private fun cell(x: Int, y: Int): TextView {
        // 72 dp and 4 dp in pixels; at a density of 2.0 a cell is 144 px square with an 8 px
        // margin on each side.
        val size = (72 * resources.displayMetrics.density).toInt()
        val margin = (4 * resources.displayMetrics.density).toInt()
        return text(ResR.dimen.font_xl).also {
            // GridLayout takes the row spec first, so y picks the row and x the column.
            board.addView(it, GridLayout.LayoutParams(GridLayout.spec(y), GridLayout.spec(x)).apply {
                width = size
                height = size
                setMargins(margin, margin, margin, margin)
            })
        }
    }

    /** Shows the board as the game holds it; the [highlighted] tiles grow into place. */
    private fun render(highlighted: List<Tile> = emptyList()) {
        scoreText.text = "${context.getString(R.string.score)}: ${game.score}    " +
            "${context.getString(R.string.high_score)}: ${game.highScore}"
        statusText.setText(
            when (game.gameState) {
                BoardGame.WON -> R.string.you_win
                BoardGame.LOST -> R.string.game_over
                else -> R.string.instructions
            }
        )
        cells.forEachIndexed { x, column ->
            column.forEachIndexed { y, cell ->
                val value = game.grid.field[x][y]?.value
                cell.text = value?.toString() ?: ""
                // An empty cell looks up the null key; a value past 2048 has no entry and falls
                // back to the 4096 drawable.
                cell.background = ContextCompat.getDrawable(context, CELLS[value] ?: R.drawable.cell_rectangle_4096)
                // Dark text for 2 and 4, light text for larger values and for empty cells.
                cell.setTextColor(ContextCompat.getColor(context, if (value != null && value <= 4) R.color.text_black else R.color.text_white))
            }
        }
        // Each animation runs 150 ms from 60% scale to full size; the game's animation list holds
        // it, so a new game can end it at its last frame.
        highlighted.forEach { tile ->
            game.aGrid.start(ObjectAnimator.ofPropertyValuesHolder(cells[tile.x][tile.y],
                PropertyValuesHolder.ofFloat(SCALE_X, 0.6f, 1f), PropertyValuesHolder.ofFloat(SCALE_Y, 0.6f, 1f)).setDuration(150))
        }
    }

    /** A board that the fragment read back from its saved state shows once the view is on screen. */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // No tiles are passed here, so nothing animates.
        render()
    }

    companion object {
        private val CELLS = mapOf(
            null to R.drawable.cell_rectangle, 2 to R.drawable.cell_rectangle_2, 4 to R.drawable.cell_rectangle_4,
            8 to R.drawable.cell_rectangle_8, 16 to R.drawable.cell_rectangle_16, 32 to R.drawable.cell_rectangle_32,
            64 to R.drawable.cell_rectangle_64, 128 to R.drawable.cell_rectangle_128, 256 to R.drawable.cell_rectangle_256,
            512 to R.drawable.cell_rectangle_512, 1024 to R.drawable.cell_rectangle_1024, 2048 to R.drawable.cell_rectangle_2048
        )
    }
}
