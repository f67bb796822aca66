// Stand-in for the DpadRecyclerView library (com.rubensousa.dpadrecyclerview), written from this project's callers.
package com.rubensousa.dpadrecyclerview

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.layoutmanager.DpadLayoutParams
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * A RecyclerView for D-pad navigation. It keeps one selected position (and a sub-position inside
 * that item), moves the selection and the focus with the D-pad keys, over span groups when it is a
 * grid, tells [OnViewHolderSelectedListener]s and [DpadViewHolder]s, and scrolls the selected item
 * into place as its [ParentAlignment] says. Focus entering the list goes to the selected item.
 * The layout reads android:orientation, app:spanCount and app:reverseLayout.
 */
class DpadRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /** Sees every key event first; returning true consumes it. */
    fun interface OnKeyInterceptListener {
        fun onInterceptKeyEvent(event: KeyEvent): Boolean
    }

    /** Gives the duration and interpolator of the scrolls that align the selection. */
    interface SmoothScrollByBehavior {
        fun configSmoothScrollByDuration(dx: Int, dy: Int): Int
        fun configSmoothScrollByInterpolator(dx: Int, dy: Int): Interpolator?
    }

    private val pivotLayoutManager: PivotLayoutManager
    private val selectionListeners = ArrayList<OnViewHolderSelectedListener>()
    private var keyInterceptListener: OnKeyInterceptListener? = null
    private var smoothScrollBehavior: SmoothScrollByBehavior? = null
    private var dpadSpanSizeLookup: DpadSpanSizeLookup? = null
    private var parentAlignment = ParentAlignment()
    private var smoothFocusChanges = true
    private var smoothScrollSpeedFactor = 1f
    private var focusOutFront = true
    private var focusOutBack = true
    private var focusOutSideFront = true
    private var focusOutSideBack = true

    private var selection = NO_POSITION
    private var subSelection = 0
    private var selectedHolder: ViewHolder? = null

    /** The selection that the listeners were last told about. */
    private var notifiedPosition = NO_POSITION
    private var notifiedSubPosition = 0

    /** The selection waits for a layout before it reaches its holder (and the focus). */
    private var selectionPending = false
    private var focusPending = false
    private var alignedPending = false

    init {
        val properties = LayoutManager.getProperties(context, attrs, defStyleAttr, 0)
        pivotLayoutManager = PivotLayoutManager(
            max(1, properties.spanCount),
            properties.orientation,
            properties.reverseLayout
        )
        layoutManager = pivotLayoutManager
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
    }

    @get:JvmName("selectedPositionValue")
    @set:JvmName("assignSelectedPosition")
    var selectedPosition: Int
        get() = selection
        set(value) = setSelectedPosition(value)

    fun getSelectedPosition(): Int = selection

    fun getSelectedSubPosition(): Int = subSelection

    /**
     * Selects [position]: the list scrolls to it, and it takes the focus when the list has it.
     */
    fun setSelectedPosition(position: Int) {
        if (position < 0) return
        selection = position
        subSelection = 0
        focusPending = hasFocus()
        selectionPending = true
        val view = pivotLayoutManager.findViewByPosition(position)
        if (view != null && !isLayoutRequested && !isComputingLayout) {
            applySelection()
        } else {
            scrollToPosition(position)
        }
    }

    @get:JvmName("spanCountValue")
    @set:JvmName("assignSpanCount")
    var spanCount: Int
        get() = pivotLayoutManager.spanCount
        set(value) = setSpanCount(value)

    fun getSpanCount(): Int = pivotLayoutManager.spanCount

    fun setSpanCount(spanCount: Int) {
        pivotLayoutManager.spanCount = max(1, spanCount)
    }

    @get:JvmName("spanSizeLookupValue")
    @set:JvmName("assignSpanSizeLookup")
    var spanSizeLookup: DpadSpanSizeLookup?
        get() = dpadSpanSizeLookup
        set(value) = setSpanSizeLookup(value)

    fun setSpanSizeLookup(lookup: DpadSpanSizeLookup?) {
        dpadSpanSizeLookup = lookup
        pivotLayoutManager.spanSizeLookup = if (lookup == null) {
            GridLayoutManager.DefaultSpanSizeLookup()
        } else {
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = lookup.getSpanSize(position)
            }
        }
        requestLayout()
    }

    var reverseLayout: Boolean
        get() = pivotLayoutManager.reverseLayout
        set(value) {
            pivotLayoutManager.reverseLayout = value
        }

    fun setParentAlignment(alignment: ParentAlignment) {
        parentAlignment = alignment
        if (selection != NO_POSITION) alignSelection(false)
    }

    fun addOnViewHolderSelectedListener(listener: OnViewHolderSelectedListener) {
        selectionListeners.add(listener)
    }

    fun removeOnViewHolderSelectedListener(listener: OnViewHolderSelectedListener) {
        selectionListeners.remove(listener)
    }

    fun setOnKeyInterceptListener(listener: OnKeyInterceptListener?) {
        keyInterceptListener = listener
    }

    fun setSmoothScrollBehavior(behavior: SmoothScrollByBehavior?) {
        smoothScrollBehavior = behavior
    }

    /** Whether aligning a new selection scrolls smoothly (true) or jumps. */
    fun setSmoothFocusChangesEnabled(enabled: Boolean) {
        smoothFocusChanges = enabled
    }

    /** Stretches the duration of the smooth scrolls that have no [SmoothScrollByBehavior]. */
    fun setSmoothScrollSpeedFactor(factor: Float) {
        smoothScrollSpeedFactor = factor
    }

    /** Whether focus may leave the list past its first or last item (scrolling direction). */
    fun setFocusOutAllowed(allowedOutOfStart: Boolean, allowedOutOfEnd: Boolean) {
        focusOutFront = allowedOutOfStart
        focusOutBack = allowedOutOfEnd
    }

    /** Whether focus may leave the list sideways, at its start or end side. */
    fun setFocusOutSideAllowed(allowedOutOfStart: Boolean, allowedOutOfEnd: Boolean) {
        focusOutSideFront = allowedOutOfStart
        focusOutSideBack = allowedOutOfEnd
    }

    fun setScrollEnabled(enabled: Boolean) {
        pivotLayoutManager.scrollEnabled = enabled
    }

    @set:JvmName("assignItemPrefetchEnabled")
    var isItemPrefetchEnabled: Boolean
        get() = pivotLayoutManager.isItemPrefetchEnabled
        set(value) = setItemPrefetchEnabled(value)

    fun setItemPrefetchEnabled(enabled: Boolean) {
        pivotLayoutManager.isItemPrefetchEnabled = enabled
    }

    /** How many items of a nested list are prefetched when the list comes into view. */
    fun setInitialPrefetchItemCount(count: Int) {
        pivotLayoutManager.initialPrefetchItemCount = count
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (keyInterceptListener?.onInterceptKeyEvent(event) == true) return true
        if (super.dispatchKeyEvent(event)) return true
        val direction = when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> FOCUS_UP
            KeyEvent.KEYCODE_DPAD_DOWN -> FOCUS_DOWN
            KeyEvent.KEYCODE_DPAD_LEFT -> FOCUS_LEFT
            KeyEvent.KEYCODE_DPAD_RIGHT -> FOCUS_RIGHT
            else -> return false
        }
        return event.action == KeyEvent.ACTION_DOWN && moveFocus(direction)
    }

    /**
     * Moves the focus one step: inside the focused item first (its buttons), then to the next
     * item, or out of the list where that is allowed. Returns whether the key was used.
     */
    private fun moveFocus(direction: Int): Boolean {
        val focused = findFocus() ?: return false
        val itemView = findContainingItemView(focused) ?: return false
        if (itemView is ViewGroup && focused !== itemView) {
            val next = FocusFinder.getInstance().findNextFocus(itemView, focused, direction)
            if (next != null && next.requestFocus(direction)) return true
        }
        val position = getChildAdapterPosition(itemView)
        if (position == NO_POSITION) return true
        val vertical = pivotLayoutManager.orientation == VERTICAL
        val mainAxis = if (vertical) {
            direction == FOCUS_UP || direction == FOCUS_DOWN
        } else {
            direction == FOCUS_LEFT || direction == FOCUS_RIGHT
        }
        var forward = direction == FOCUS_DOWN || direction == FOCUS_RIGHT
        if (mainAxis && pivotLayoutManager.reverseLayout) forward = !forward
        val target = if (mainAxis) rowNeighbour(position, forward) else sideNeighbour(position, forward)
        if (target == NO_POSITION) {
            val allowed = if (mainAxis) {
                if (forward) focusOutBack else focusOutFront
            } else {
                if (forward) focusOutSideBack else focusOutSideFront
            }
            if (!allowed) return true
            // A list inside another DpadRecyclerView leaves the move to the outer one.
            var ancestor = parent
            while (ancestor is View) {
                if (ancestor is DpadRecyclerView) return false
                ancestor = ancestor.parent
            }
            val root = rootView as? ViewGroup ?: return false
            val next = FocusFinder.getInstance().findNextFocus(root, focused, direction)
            return next != null && next.requestFocus(direction)
        }
        selection = target
        subSelection = if (mainAxis && !forward) LAST_SUB_POSITION else 0
        focusPending = true
        selectionPending = true
        val view = pivotLayoutManager.findViewByPosition(target)
        if (view != null) applySelection() else scrollToPosition(target)
        return true
    }

    /** The item in the next (or previous) span group that sits under the same span. */
    private fun rowNeighbour(position: Int, forward: Boolean): Int {
        val count = adapter?.itemCount ?: 0
        val spans = pivotLayoutManager.spanCount
        val step = if (forward) 1 else -1
        if (spans == 1) return (position + step).takeIf { it in 0 until count } ?: NO_POSITION
        val lookup = pivotLayoutManager.spanSizeLookup
        val row = lookup.getSpanGroupIndex(position, spans)
        val column = lookup.getSpanIndex(position, spans)
        var found = NO_POSITION
        var p = position + step
        while (p in 0 until count) {
            val r = lookup.getSpanGroupIndex(p, spans)
            if (r == row + step) {
                val start = lookup.getSpanIndex(p, spans)
                if (column >= start && column < start + lookup.getSpanSize(p)) return p
                if (forward || found == NO_POSITION) found = p
            } else if (r != row) {
                break
            }
            p += step
        }
        return found
    }

    /** The item beside [position] in its span group, if any. */
    private fun sideNeighbour(position: Int, forward: Boolean): Int {
        val count = adapter?.itemCount ?: 0
        val spans = pivotLayoutManager.spanCount
        val target = position + if (forward) 1 else -1
        if (spans == 1 || target !in 0 until count) return NO_POSITION
        val lookup = pivotLayoutManager.spanSizeLookup
        return if (lookup.getSpanGroupIndex(target, spans) == lookup.getSpanGroupIndex(position, spans)) {
            target
        } else {
            NO_POSITION
        }
    }

    /** Brings the selection to its holder: focuses it when focus is wanted, else only selects it. */
    private fun applySelection() {
        selectionPending = false
        val view = pivotLayoutManager.findViewByPosition(selection)
        if (view == null) {
            // Laid out, but not as far as the selection: scroll there and come back after layout.
            if (pivotLayoutManager.childCount > 0 && selection < (adapter?.itemCount ?: 0)) {
                selectionPending = true
                scrollToPosition(selection)
            }
            return
        }
        val holder = getChildViewHolder(view)
        val subPositions = (holder as? DpadViewHolder)?.getSubPositionAlignments().orEmpty()
        val sub = min(subSelection, max(0, subPositions.size - 1))
        if (focusPending || hasFocus()) {
            focusPending = false
            val target = subPositions.getOrNull(sub)?.let { view.findViewById<View>(it.focusViewId) }
            if (target?.requestFocus() != true) view.requestFocus()
        }
        // Focusing the item selects it (requestChildFocus); an item that took no focus is selected here.
        if (holder !== selectedHolder) select(holder, selection, sub)
    }

    override fun requestChildFocus(child: View, focused: View?) {
        super.requestChildFocus(child, focused)
        val position = getChildAdapterPosition(child)
        // A focused item that the layout only reattaches keeps the selection where it is.
        if (position != NO_POSITION && !isComputingLayout) select(getChildViewHolder(child), position, subPositionOf(child, focused))
    }

    private fun subPositionOf(itemView: View, focused: View?): Int {
        val subPositions = (getChildViewHolder(itemView) as? DpadViewHolder)
            ?.getSubPositionAlignments() ?: return 0
        var view = focused
        while (view != null && view !== itemView) {
            val index = subPositions.indexOfFirst { it.focusViewId != View.NO_ID && it.focusViewId == view?.id }
            if (index >= 0) return index
            view = view.parent as? View
        }
        return 0
    }

    private fun select(holder: ViewHolder, position: Int, subPosition: Int) {
        val changed = position != notifiedPosition || subPosition != notifiedSubPosition
        notifiedPosition = position
        notifiedSubPosition = subPosition
        selection = position
        subSelection = subPosition
        if (holder !== selectedHolder) {
            (selectedHolder as? DpadViewHolder)?.onViewHolderDeselected()
            selectedHolder = holder
            (holder as? DpadViewHolder)?.onViewHolderSelected()
        }
        if (changed) {
            selectionListeners.toList().forEach {
                it.onViewHolderSelected(this, holder, position, subPosition)
            }
        }
        alignSelection(smoothFocusChanges)
    }

    /** Scrolls the selected item (or its sub-position's view) to where the alignment puts it. */
    private fun alignSelection(smooth: Boolean) {
        if (isComputingLayout) {
            post { alignSelection(smooth) }
            return
        }
        val view = pivotLayoutManager.findViewByPosition(selection) ?: return
        val subPosition = (getChildViewHolder(view) as? DpadViewHolder)
            ?.getSubPositionAlignments()?.getOrNull(subSelection)
        val target = subPosition?.let { view.findViewById<View>(it.alignmentViewId) } ?: view
        val rect = Rect()
        target.getDrawingRect(rect)
        offsetDescendantRectToMyCoords(target, rect)
        val vertical = pivotLayoutManager.orientation == VERTICAL
        val start = if (vertical) rect.top else rect.left
        val end = if (vertical) rect.bottom else rect.right
        val low = if (vertical) paddingTop else paddingLeft
        val high = (if (vertical) height - paddingBottom else width - paddingRight)
        // Only the alignment's edge is read here. NONE scrolls just enough to bring the target
        // inside the paddings, and any other edge centres it. The offset and fraction of the
        // ParentAlignment have no effect, whereas the library places the item at the keyline they
        // give.
        var delta = if (parentAlignment.edge == ParentAlignment.Edge.NONE) {
            when {
                start < low -> start - low
                end > high -> min(end - high, start - low)
                else -> 0
            }
        } else {
            (start + end) / 2 - (low + high) / 2
        }
        if (!pivotLayoutManager.canScrollVertically() && !pivotLayoutManager.canScrollHorizontally()) {
            delta = 0
        }
        val dx = if (vertical) 0 else delta
        val dy = if (vertical) delta else 0
        if (delta != 0 && smooth) {
            alignedPending = true
            val behavior = smoothScrollBehavior
            if (behavior != null) {
                smoothScrollBy(
                    dx, dy,
                    behavior.configSmoothScrollByInterpolator(dx, dy),
                    behavior.configSmoothScrollByDuration(dx, dy)
                )
            } else {
                val duration = (SMOOTH_SCROLL_MILLIS * smoothScrollSpeedFactor).toInt()
                smoothScrollBy(dx, dy, null, max(1, duration))
            }
            return
        }
        if (delta != 0) scrollBy(dx, dy)
        dispatchAligned()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE && alignedPending) dispatchAligned()
    }

    private fun dispatchAligned() {
        alignedPending = false
        val holder = pivotLayoutManager.findViewByPosition(selection)?.let(::getChildViewHolder)
        (holder as? DpadViewHolder)?.onViewHolderSelectedAndAligned()
        selectionListeners.toList().forEach {
            it.onViewHolderSelectedAndAligned(this, holder, selection, subSelection)
        }
    }

    /** Focus coming into the list goes to the selected item. */
    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        val view = pivotLayoutManager.findViewByPosition(max(0, selection))
        if (view != null) {
            if (selection == NO_POSITION) selection = 0
            focusPending = true
            applySelection()
            if (hasFocus()) return true
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }

    /** A focus search from outside sees only the selected item, so focus comes back to it. */
    override fun addFocusables(views: ArrayList<View>, direction: Int, focusableMode: Int) {
        val item = focusedChild ?: pivotLayoutManager.findViewByPosition(selection)
        if (item != null && descendantFocusability != FOCUS_BLOCK_DESCENDANTS) {
            val before = views.size
            item.addFocusables(views, direction, focusableMode)
            if (views.size > before) return
        }
        super.addFocusables(views, direction, focusableMode)
    }

    /** After each layout: the selection stays in range and reaches the holder now at its position. */
    private fun onLayoutCompleted(itemCount: Int) {
        if (itemCount == 0) {
            (selectedHolder as? DpadViewHolder)?.onViewHolderDeselected()
            selectedHolder = null
            notifiedPosition = NO_POSITION
            return
        }
        if (selection == NO_POSITION) {
            selection = 0
            selectionPending = true
        } else if (selection >= itemCount) {
            selection = itemCount - 1
            selectionPending = true
        }
        val holder = pivotLayoutManager.findViewByPosition(selection)?.let(::getChildViewHolder)
        if (selectionPending || (holder != null && holder !== selectedHolder)) {
            selectionPending = true
            post { if (selectionPending) applySelection() }
        }
    }

    /** GridLayoutManager with the selection in its saved state and [DpadLayoutParams] for items. */
    private inner class PivotLayoutManager(
        spanCount: Int,
        orientation: Int,
        reverseLayout: Boolean
    ) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

        var scrollEnabled = true

        override fun canScrollHorizontally(): Boolean = scrollEnabled && super.canScrollHorizontally()

        override fun canScrollVertically(): Boolean = scrollEnabled && super.canScrollVertically()

        override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
            if (orientation == HORIZONTAL) {
                DpadLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                DpadLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

        override fun generateLayoutParams(c: Context, attrs: AttributeSet): RecyclerView.LayoutParams =
            DpadLayoutParams(c, attrs)

        override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams =
            if (lp is ViewGroup.MarginLayoutParams) DpadLayoutParams(lp) else DpadLayoutParams(lp)

        override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean = lp is DpadLayoutParams

        // The list aligns the focused item itself (alignSelection).
        override fun onRequestChildFocus(
            parent: RecyclerView,
            state: State,
            child: View,
            focused: View?
        ): Boolean = true

        override fun onLayoutCompleted(state: State) {
            super.onLayoutCompleted(state)
            this@DpadRecyclerView.onLayoutCompleted(state.itemCount)
        }

        override fun onSaveInstanceState(): Parcelable = Bundle().apply {
            putParcelable(KEY_LAYOUT, super.onSaveInstanceState())
            putInt(KEY_SELECTION, selection)
            putInt(KEY_SUB_SELECTION, subSelection)
        }

        override fun onRestoreInstanceState(state: Parcelable?) {
            if (state !is Bundle) {
                super.onRestoreInstanceState(state)
                return
            }
            state.classLoader = GridLayoutManager::class.java.classLoader
            @Suppress("DEPRECATION")
            super.onRestoreInstanceState(state.getParcelable(KEY_LAYOUT))
            selection = state.getInt(KEY_SELECTION, NO_POSITION)
            subSelection = state.getInt(KEY_SUB_SELECTION, 0)
            selectionPending = true
            focusPending = hasFocus()
            requestLayout()
        }
    }

    private companion object {
        const val LAST_SUB_POSITION = Int.MAX_VALUE
        const val SMOOTH_SCROLL_MILLIS = 250
        const val KEY_LAYOUT = "layout"
        const val KEY_SELECTION = "selection"
        const val KEY_SUB_SELECTION = "subSelection"
    }
}
