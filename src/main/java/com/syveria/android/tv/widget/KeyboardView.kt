/*
 * Reads keyboardType from the XML attributes once, then picks a fixed key list and a span count
 * and inflates a DpadRecyclerView grid. The grid stays empty until initKeyboard attaches the
 * adapter. The adapter reads the listener field each time a key is clicked.
 */
package com.syveria.android.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.syveria.android.tv.R
import com.syveria.android.tv.listeners.KeyboardKeyPressListener
import com.syveria.resources.R as ResourcesR

/**
 * On-screen keyboard for the remote: a grid of keys that reports each pressed key's text.
 * keyboardType "Full" (0, the default) gives letters, digits, "Space", "Del" and "Clear" six to
 * a row; "Numeric" (1) gives the ten digits three to a row.
 */
class KeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val recyclerView: DpadRecyclerView
    private val keys: List<String>
    private var listener: KeyboardKeyPressListener? = null

    init {
        val attributes = context.obtainStyledAttributes(attrs, ResourcesR.styleable.KeyboardView)
        // Only the value 1 selects the numeric layout. A value of 0, a missing attribute or any
        // other value gives the full layout.
        val numeric = attributes.getInt(ResourcesR.styleable.KeyboardView_keyboardType, 0) == 1
        attributes.recycle()
        // keys is set here, before any adapter exists, because binding indexes into it.
        keys = if (numeric) NUMERIC_KEYS else TEXT_KEYS
        LayoutInflater.from(context).inflate(R.layout.keyboard_layout, this, true)
        recyclerView = findViewById(R.id.recyclerView)
        // The full layout has 39 keys at six per row, which makes seven rows; the last row holds
        // Space, Del and Clear. The numeric layout has ten keys at three per row, which leaves 0
        // alone on a fourth row.
        recyclerView.setSpanCount(if (numeric) 3 else 6)
    }

    fun findRecyclerView(): DpadRecyclerView = recyclerView

    /**
     * The adapter is created on the first call only. Later calls just swap the listener, and
     * clicks pick up the new one because they read the field at press time.
     */
    fun initKeyboard(listener: KeyboardKeyPressListener) {
        this.listener = listener
        if (recyclerView.adapter == null) recyclerView.adapter = KeyAdapter()
    }

    /**
     * Gives focus back to the keyboard, on the key that was selected last.
     */
    fun restoreFocus() {
        recyclerView.requestFocus()
    }

    private inner class KeyAdapter : RecyclerView.Adapter<KeyHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.keyboard_item_holder, parent, false)
            return KeyHolder(view as TextView)
        }

        override fun onBindViewHolder(holder: KeyHolder, position: Int) {
            val key = keys[position]
            holder.textView.text = key
            // The listener is read when the key is pressed, so presses are ignored while it is
            // null.
            holder.textView.setOnClickListener { listener?.onKeyPressed(key) }
        }

        override fun getItemCount(): Int = keys.size
    }

    private class KeyHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private companion object {
        /**
         * Position 0 is "a", 26 is "0" and 38 is "Clear".
         */
        val TEXT_KEYS = ('a'..'z').map { it.toString() } + ('0'..'9').map { it.toString() } +
            listOf("Space", "Del", "Clear")
        /**
         * Position 9 holds "0", after the keys 1 to 9.
         */
        val NUMERIC_KEYS = ('1'..'9').map { it.toString() } + "0"
    }
}
