/*
 * Runs a tic-tac-toe game in a full-screen dialog, with the user as X and the computer as O. The
 * nine-entry board list mirrors nine buttons. A tap goes to recordMyMove, which records the X and
 * then asks getComputerMove for a reply and paints it with displayComputerButton. Then resultOut
 * checks the board for a win, loss or tie. initGame must run after the binding is inflated,
 * because it clears both the board and the buttons and attaches every click listener.
 */
package com.syveria.games.tictactoe

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.syveria.games.R
import com.syveria.games.databinding.TicGamePlayBinding
import java.util.Random

class TicTacGameFragment : DialogFragment() {
    /**
     * Set in onCreateView; every use goes through safe calls, so while it is null the view updates
     * and listener setup silently do nothing.
     */
    private var binding: TicGamePlayBinding? = null

    /**
     * Cells 0 to 8 of the 3x3 grid, using the index layout that result checks: "" is free, "X" is
     * the user and "O" is the computer. The list is cleared in place rather than replaced.
     */
    private val board: ArrayList<String> = arrayListOf("", "", "", "", "", "", "", "", "")

    override fun getTheme(): Int {
        // Gives the dialog this style instead of the default dialog theme.
        return R.style.TV_SyveRia_Game
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TicGamePlayBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.btnBack?.setOnClickListener {
            dismiss()
        }
        initGame()
    }

    /**
     * Also serves as the reset path. setOnClickListener replaces any earlier listener, so calling
     * this again does not stack handlers.
     */
    private fun initGame() {

        //Initiate new game
        board.forEachIndexed { index, _ -> board[index] = "" }
        // Initialize text views
        val resultOut = binding?.textGameResult
        //Clear result text view
        resultOut?.text = ""
        //Clear all the buttons
        binding?.button0?.text= ""
        binding?.button1?.text= ""
        binding?.button2?.text= ""
        binding?.button3?.text= ""
        binding?.button4?.text= ""
        binding?.button5?.text= ""
        binding?.button6?.text= ""
        binding?.button7?.text= ""
        binding?.button8?.text= ""

        // X tiles are tinted in recordMyMove, so every tile is set back to white here. O tiles are
        // never tinted and keep this white.
        binding?.button0?.setTextColor(Color.WHITE)
        binding?.button1?.setTextColor(Color.WHITE)
        binding?.button2?.setTextColor(Color.WHITE)
        binding?.button3?.setTextColor(Color.WHITE)
        binding?.button4?.setTextColor(Color.WHITE)
        binding?.button5?.setTextColor(Color.WHITE)
        binding?.button6?.setTextColor(Color.WHITE)
        binding?.button7?.setTextColor(Color.WHITE)
        binding?.button8?.setTextColor(Color.WHITE)

        //reset button
        binding?.buttonReset?.setOnClickListener{
            initGame()
        }

        //Button board
        binding?.button0?.setOnClickListener{
            recordMyMove(binding?.button0,0)
            // Runs even when the tap was ignored, so the message is simply recomputed from the
            // current board.
            resultOut(board)
        }
        binding?.button1?.setOnClickListener{
            recordMyMove(binding?.button1,1)
            resultOut(board)
        }
        binding?.button2?.setOnClickListener{
            recordMyMove(binding?.button2,2)
            resultOut(board)
        }
        binding?.button3?.setOnClickListener{
            recordMyMove(binding?.button3,3)
            resultOut(board)
        }
        binding?.button4?.setOnClickListener{
            recordMyMove(binding?.button4,4)
            resultOut(board)
        }
        binding?.button5?.setOnClickListener{
            recordMyMove(binding?.button5,5)
            resultOut(board)
        }
        binding?.button6?.setOnClickListener{
            recordMyMove(binding?.button6,6)
            resultOut(board)
        }
        binding?.button7?.setOnClickListener{
            recordMyMove(binding?.button7,7)
            resultOut(board)
        }
        binding?.button8?.setOnClickListener{
            recordMyMove(binding?.button8,8)
            resultOut(board)
        }

    }

    /**
     * X is tested before O, and a tie is reported only when neither has a line. If the game is
     * still open, the text is left as it is, which is empty after a reset.
     */
    private fun resultOut(board: ArrayList<String>) {
        if (result(board, "X")) {
            // show text view
            binding?.textGameResult?.text = "You win!!"

        } else if (result(board, "O")) {
            //show text view
            binding?.textGameResult?.text = "Oops, You Lose!!"
        } else if (isBoardFull(board)) {
            //show text view
            binding?.textGameResult?.text = "Game, Tied!!"
        }
    }

    private fun recordMyMove(button: Button?,boardPosition: Int) {
        val contextColor = ContextCompat.getColor(requireContext(), R.color.tic_tac_tile_checked)
        // Taps on an occupied cell, or taps after the computer has won, change nothing.
        if (board[boardPosition] == "" && !result(board, "O")) {
            //Show the player's mark on the button
            button?.text = "X"
            button?.setTextColor(contextColor)
            //To track for win/lose/tie
            board[boardPosition] = "X"
            // X moves first and the players alternate, so the fifth X fills the ninth cell. The
            // board is then full and the computer does not reply.
            if (!isBoardFull(board) && !result(board, "X")) {
                //Initiate computer move
                val move = getComputerMove(board)
                //To track for win/lose/tie
                board[move] = "O"
                //Computer move appear
                displayComputerButton(move)
            }
        }
    }

    /**
     * Picks the computer's move in this order: a winning cell, then a cell that blocks the user,
     * then a random free corner, then the center, then a random free edge. These groups cover all
     * nine cells. Because the caller only asks when a cell is free, some step always finds one.
     */
    private fun getComputerMove(board: ArrayList<String>): Int {
        //Check for AI win option
        for (i in 0 until board.size) {
            // A fresh copy is made for each trial, so marks from earlier trials never build up.
            val aiBoard = getBoardCopy(board)
            if (aiBoard[i] == "") {
                aiBoard[i] = "O"
                if (result(aiBoard, "O"))
                    return i
            }
        }
        //Check for a block for "Player" win
        for (i in 0 until board.size) {
            val playerBoard = getBoardCopy(board)
            if (playerBoard[i] == "") {
                playerBoard[i] = "X"
            }
            if (result(playerBoard, "X"))
                return i
        }
        //Priority check for corner spaces
        val cornerMove = choseRandomMove(board, arrayListOf(0, 2, 6, 8))
        if (cornerMove != -1)
            return cornerMove
        //Priority check for center space
        if (board[4] == "")
            return 4
        //Priority check for the remaining space
        return choseRandomMove(board, arrayListOf(1, 3, 5, 7))
    }

    /**
     * Filters the candidates down to the free cells and picks one uniformly at random. It returns
     * -1 when none are free.
     */
    private fun choseRandomMove(board: ArrayList<String>, list: ArrayList<Int>): Int {
        val possibleMove = ArrayList<Int>()
        for (z in list) {
            if (board[z] == "")
                possibleMove.add(z)
        }
        return if (possibleMove.isEmpty()) -1
        else possibleMove[Random().nextInt(possibleMove.size)]
    }

    private fun getBoardCopy(board: ArrayList<String>): ArrayList<String> {
        // Starts with nine cells, so a board with more than nine entries would fail on the copy.
        val boardCopy = arrayListOf("", "", "", "", "", "", "", "", "")
        for (i in board.indices)
            boardCopy[i] = board[i]
        return boardCopy
    }

    //Check for full board
    private fun isBoardFull(board: ArrayList<String>): Boolean {
        // Any entry other than "X" or "O" counts as free.
        var isFull = true
        for (a in board) {
            if (a != "X" && a != "O") {
                isFull = false
                break
            }
        }
        return isFull
    }

    //Display computer move
    private fun displayComputerButton(position: Int) {
        // Changes only the text; the tile color stays at the white set in initGame. Positions
        // outside 0 to 8 are ignored.
        when (position) {
            0 -> binding?.button0?.text = "O"
            1 -> binding?.button1?.text = "O"
            2 -> binding?.button2?.text = "O"
            3 -> binding?.button3?.text = "O"
            4 -> binding?.button4?.text = "O"
            5 -> binding?.button5?.text = "O"
            6 -> binding?.button6?.text = "O"
            7 -> binding?.button7?.text = "O"
            8 -> binding?.button8?.text = "O"
        }
    }


    /**
     * True when s fills any of the eight lines: three rows, three columns and two diagonals.
     */
    private fun result(bd: ArrayList<String>, s: String): Boolean {
        return (bd[0] == s && bd[1] == s && bd[2] == s ||
                bd[3] == s && bd[4] == s && bd[5] == s ||
                bd[6] == s && bd[7] == s && bd[8] == s ||
                bd[0] == s && bd[3] == s && bd[6] == s ||
                bd[1] == s && bd[4] == s && bd[7] == s ||
                bd[2] == s && bd[5] == s && bd[8] == s ||
                bd[0] == s && bd[4] == s && bd[8] == s ||
                bd[2] == s && bd[4] == s && bd[6] == s)
    }
}
