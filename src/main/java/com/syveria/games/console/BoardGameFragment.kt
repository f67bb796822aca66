/*
 * Shows a board game in a themed dialog and turns D-pad presses into numbered move directions for
 * the game held by its GameBoardView. Every pause writes the board cells, the undo board, the
 * scores, the undo flag and the game states to the default shared preferences. They are read back
 * only when the fragment is recreated from saved instance state.
 */
package com.syveria.games.console

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.syveria.games.R

class BoardGameFragment: DialogFragment() {

    private lateinit var boardView: GameBoardView

    override fun getTheme(): Int {
        return R.style.TV_SyveRia_Game
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The board view is built in code rather than inflated, and is kept so that key handling
        // and persistence can reach its game.
        boardView = GameBoardView(requireContext())
        return boardView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        // Only key-down events are forwarded. The listener still returns false, so the event is
        // not consumed here whatever onKeyDown returns.
        view.setOnKeyListener { _, _, event ->
            if (event.action == KeyEvent.ACTION_DOWN) onKeyDown(event.keyCode)
            false }
        view.requestFocus()
        // The flag is set only in onSaveInstanceState, so a fresh open starts a new board and only
        // a recreated fragment reloads the values written by save.
        if (savedInstanceState?.getBoolean("hasState") == true) load()
    }

    override fun onPause() {
        super.onPause()
        save()
    }

    /**
     * Keys for the saved values. Cells use "x y" keys and undo cells add the UNDO_GRID prefix, so
     * cell 2,3 is stored as "2 3" and "undo2 3".
     */
    private val WIDTH = "width"
    private val HEIGHT = "height"
    private val SCORE = "score"
    private val HIGH_SCORE = "high score temp"
    private val UNDO_SCORE = "undo score"
    private val CAN_UNDO = "can undo"
    private val UNDO_GRID = "undo"
    private val GAME_STATE = "game state"
    private val UNDO_GAME_STATE = "undo game state"

    /**
     * Maps D-pad keys to move directions: 0 up, 1 right, 2 down, 3 left. Menu is claimed with
     * true, and any other key returns false.
     */
    private fun onKeyDown(keyCode: Int): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                boardView.game?.move(0)
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                boardView.game?.move(1)
                return true

            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                boardView.game?.move(2)
                return true

            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                boardView.game?.move(3)
                return true
            }
            KeyEvent.KEYCODE_MENU -> return true
            else -> return false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("hasState", true)
    }

    private fun save() {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        val field = boardView.game?.grid?.field!!
        val undoField = boardView.game?.grid?.undoField!!
        editor.putInt(WIDTH, field.size)
        editor.putInt(HEIGHT, field.size)
        for (xx in field.indices) {
            for (yy in field[0].indices) {
                // Empty cells are written as 0, so load can tell a cleared cell from a key that
                // was never saved.
                if (field[xx][yy] != null) {
                    editor.putInt(xx.toString() + " " + yy, field[xx][yy]!!.value)
                } else {
                    editor.putInt("$xx $yy", 0)
                }
                if (undoField[xx][yy] != null) {
                    editor.putInt(UNDO_GRID + xx + " " + yy, undoField[xx][yy]!!.value)
                } else {
                    editor.putInt(UNDO_GRID + xx + " " + yy, 0)
                }
            }
        }
        boardView.game?.let {
            editor.putLong(SCORE, it.score)
            editor.putLong(HIGH_SCORE, it.highScore)
            editor.putLong(UNDO_SCORE, it.lastScore)
            editor.putBoolean(CAN_UNDO, it.canUndo)
            editor.putInt(GAME_STATE, it.gameState)
            editor.putInt(UNDO_GAME_STATE, it.lastGameState)
        }
        editor.apply()
    }

    private fun load() {
        //Stopping all animations
        boardView.game?.aGrid?.cancelAnimations()
        val settings = PreferenceManager.getDefaultSharedPreferences(context)
        boardView.game?.grid?.let {
            for (xx in it.field.indices) {
                for (yy in it.field[0].indices) {
                    // A value of -1 means the key is missing and leaves the cell as it is. A value
                    // of 0 clears the cell, and a positive value such as 4 becomes Tile(xx, yy,
                    // 4).
                    val value = settings.getInt("$xx $yy", -1)
                    if (value > 0) it.field[xx][yy] = Tile(xx, yy, value) else if (value == 0) it.field[xx][yy] =
                        null

                    val undoValue = settings.getInt(UNDO_GRID + xx + " " + yy, -1)
                    if (undoValue > 0) it.undoField[xx][yy] = Tile(xx, yy, undoValue) else if (undoValue == 0) it.undoField[xx][yy] =
                        null
                }
            }
        }

        boardView.game?.let {
            // Each value falls back to the game's current one when its key is absent, so a partly
            // saved set keeps the live values for the rest.
            boardView.game?.score = settings.getLong(SCORE, it.score)
            boardView.game?.highScore = settings.getLong(HIGH_SCORE, it.highScore)
            boardView.game?.lastScore = settings.getLong(UNDO_SCORE, it.lastScore)
            boardView.game?.canUndo = settings.getBoolean(CAN_UNDO, it.canUndo)
            boardView.game?.gameState = settings.getInt(GAME_STATE, it.gameState)
            boardView.game?.lastGameState = settings.getInt(UNDO_GAME_STATE, it.lastGameState)
        }
    }
}
