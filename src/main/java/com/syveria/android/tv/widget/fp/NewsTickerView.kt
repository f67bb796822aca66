/*
 * Scrolls a single-line message from right to left a set number of times, then hides the view and
 * reports completion. run() arms the pass count and posts runnable on a main-looper handler, and
 * runnable adds a fresh TextView whose layout triggers animateEnter. When an enter animation ends,
 * launchNext queues the next pass after offMilliSeconds while animateExit moves the old view on
 * and detaches it. mAnimatingViews records views whose animation is under way so stop() can tear
 * them down, and both stop() and the final launchNext pass null to the callback.
 */
package com.syveria.android.tv.widget.fp

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.TimeInterpolator
import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.CasPushMessage
import com.syveria.resources.R
import java.util.HashSet

class NewsTickerView : FrameLayout {
    private var callback: SharedCallback<CasPushMessage?>? = null
    /**
     * Views join this set when their enter animation starts and leave it when an animation ends
     * with removal or is cancelled; stop() and textView() read it.
     */
    private val mAnimatingViews: MutableSet<TextView?>? = HashSet<TextView?>()
    private var message: String = ""
    private val mTextPaint = Paint()
    /**
     * Set in init to the screen width in pixels and added to the text width, so each pass travels
     * the whole screen plus the text.
     */
    private var mSpaceWidth = 0f
    private var mTextSize = 0f
    private var mTextColor = 0
    private var mListener: HeadlineClickListener? = null
    /**
     * Passes still to run; runnable decrements it before each pass, so launchNext sees zero after
     * the last one.
     */
    private var repeatCount = 1

    private var uiHandler: Handler? = null
    private var isRunning = false
    private var offMilliSeconds = 2000
    private var scrollSpeed = 1
    private var viewPropertyAnimator: ViewPropertyAnimator? = null

    private var typeface: Typeface? = null

    /**
     * Returns without a pass when not running. The animation waits for a layout callback because
     * tv.width is zero until layout; the listener stays attached, and animateEnter skips later
     * layouts once the view is tracked.
     */
    private val runnable = Runnable {
        if (!isRunning) {
            return@Runnable
        }
        repeatCount -= 1

        val tv = makeTextView()
        tv.text = this.message

        tv.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                val view = v as TextView
                animateEnter(view)
            }
        })
        this.addView(tv)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        init(attrs, getResources())
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
        init(attrs, getResources())
    }

    fun setOffTime(milliSeconds: Int) {
        offMilliSeconds = milliSeconds
    }

    fun callback(sharedCallback: SharedCallback<CasPushMessage?>?) {
        callback = sharedCallback
    }

    fun setScrollSpeed(scrollSpeed: Int) {
        this.scrollSpeed = scrollSpeed
    }

    fun setScrollMessage(message: String) {
        this.message = message
    }

    fun setListener(listener: HeadlineClickListener?) {
        mListener = listener
    }

    fun setTextColor(color: Int) {
        mTextColor = color
    }

    /**
     * mTextPaint is configured only here, so onLayout measures with the size and typeface the
     * TextViews render with only after this call; call it before run().
     */
    fun setPaintBuilder(size: Float, typeface: Typeface?) {
        this.mTextSize = size
        this.typeface = typeface
        mTextPaint.setTypeface(typeface)
        mTextPaint.setTextSize(this.mTextSize)
    }

    /**
     * Stop the animation
     */
    fun stop() {
        // isRunning and repeatCount are cleared before cancelling, so an end callback fired by the
        // cancel neither queues another pass nor reports completion.
        this.isRunning = false
        repeatCount = 0
        if (uiHandler != null) {
            uiHandler!!.removeCallbacksAndMessages(null)
        }
        val tv = this.textView()
        if (tv != null) {
            tv.clearAnimation()
        }
        if (viewPropertyAnimator != null) {
            viewPropertyAnimator!!.cancel()
        }
        val iterator: MutableIterator<TextView?> = mAnimatingViews!!.iterator()
        while (iterator.hasNext()) {
            val tv: TextView = iterator.next()!!
            tv.clearAnimation()
            removeView(tv)
        }

        mAnimatingViews.clear()

        hide(this, false)


        // A null argument marks the end of scrolling, the same signal launchNext sends after the
        // last pass.
        if (callback != null) {
            callback!!.onCallback(null)
        }
    }

    /**
     * check throws IllegalStateException when no message is set. With shouldWait true the first
     * pass waits offMilliSeconds; otherwise it is posted with zero delay.
     */
    fun run(repeatCount: Int = 1, shouldWait: Boolean = false) {
        check(message.length > 0) { "Scroll message is not set." }
        visibility = VISIBLE
        this.isRunning = true
        this.repeatCount = repeatCount

        launchNext(shouldWait)
    }

    /**
     * Each TextView child is placed at the origin with a width equal to its measured text,
     * ignoring the parent width, so long messages are not clipped; horizontal position comes only
     * from translationX.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = getChildCount()
        for (i in 0 until childCount) {
            val view: View? = getChildAt(i)
            if (view is TextView) {
                val tv = view
                val text: String = tv.text.toString()
                view.layout(
                    0,
                    0,
                    mTextPaint.measureText(text, 0, text.length).toInt(),
                    view.getMeasuredHeight()
                )
            }
        }
    }

    /**
     * Sets the default text size from a dimension resource and creates the main-looper handler
     * used to post and cancel passes.
     */
    private fun init(attrs: AttributeSet?, resources: Resources) {
        mTextSize = resources.getDimension(R.dimen.news_ticker_text_size)
        val width = deviceWidth(context)

        mSpaceWidth = width.toFloat()

        uiHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Returns early when already GONE. The animated branch fades alpha to 0 over 250 ms and sets
     * GONE only when that fade ends.
     */
    fun hide(view: View, animated: Boolean = true) {
        if (view.visibility == GONE) return

        if (animated) {
            view.animate().setListener(object : AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = GONE
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            }).alpha(0.0f).setDuration(250)
        } else {
            view.visibility = GONE
        }
    }

    /**
     * With run(2), runnable drops the count to 1 for the first pass; its enter end calls
     * launchNext(true), which posts the second pass after offMilliSeconds; that pass drops the
     * count to 0, so the next enter end hides the view and calls back.
     */
    private fun launchNext(shouldWait: Boolean = false) {
        if (repeatCount <= 0) {
            visibility = GONE
            this.isRunning = false
            if (callback != null) {
                callback!!.onCallback(null)
            }
            return
        }
        val offset = if (shouldWait) this.offMilliSeconds else 0

        if (uiHandler != null) {
            uiHandler!!.postDelayed(runnable, offset.toLong())
        }
    }

    private fun makeTextView(): TextView {
        val tv: TextView = TextView(getContext())
        tv.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tv.gravity = Gravity.CENTER_VERTICAL
        tv.setTextColor(mTextColor)
        tv.typeface = typeface
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mTextSize)
        val padding = mTextSize.toInt() / 2
        tv.setPadding(0, padding, 0, padding)
        tv.isSingleLine = true
        tv.isFocusable = false

        return tv
    }

    /**
     * Milliseconds per pixel are 10 minus scrollSpeed, so higher speeds are faster: speed 1 over
     * 2000 px gives 9 * 2000 = 18000 ms. Speeds of 10 or more give zero or negative products,
     * which are clamped to 1 ms.
     */
    private fun scrollSpeedDuration(distance: Int): Long {
        val fastest = 10
        val duration = (fastest - this.scrollSpeed).toLong() * distance
        return if (duration > 0) duration else 1
    }

    /**
     * Starts the text at the right edge and moves it left by its width plus mSpaceWidth. With a
     * 1920 px view and screen and 600 px of text, it travels 2520 px from translationX 1920 to
     * -600, where its right edge meets the left edge.
     */
    private fun animateEnter(tv: TextView) {
        if (!mAnimatingViews!!.contains(tv)) {
            tv.translationX = getWidth().toFloat()

            val distance = tv.width + mSpaceWidth.toInt()
            viewPropertyAnimator = tv.animate().translationXBy(-distance.toFloat())
                .setDuration(scrollSpeedDuration(distance)).setInterpolator(LINEAR)
                .setListener(object : AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        mAnimatingViews!!.add(tv)
                    }

                    // The next pass is queued when the enter travel ends, so offMilliSeconds is
                    // the gap between passes.
                    override fun onAnimationEnd(animation: Animator) {
                        if (isRunning) {
                            launchNext(true)
                        }
                        animateExit(tv)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        mAnimatingViews!!.remove(tv)
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                })
            viewPropertyAnimator?.start()
        }
    }

    /**
     * Returns an element of a HashSet, which has no defined order, so with several views tracked
     * any one of them may come back.
     */
    fun textView(): TextView? {
        return mAnimatingViews!!.firstOrNull()
    }

    /**
     * Moves on by the view width minus the screen width, then detaches the view. When the view
     * spans the screen that distance is 0, scrollSpeedDuration returns 1, and removal follows
     * almost at once.
     */
    private fun animateExit(tv: TextView) {
        val distance = getWidth() - mSpaceWidth.toInt()
        tv.animate().translationXBy(-distance.toFloat())
            .setDuration(scrollSpeedDuration(distance)).setInterpolator(LINEAR)
            .setListener(object : AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    removeView(tv)
                    mAnimatingViews!!.remove(tv)
                }

                override fun onAnimationCancel(animation: Animator) {
                    mAnimatingViews!!.remove(tv)
                }

                override fun onAnimationRepeat(animation: Animator) {}
            }).start()
    }

    private fun deviceWidth(context: Context): Int {
        val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = wm.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    interface HeadlineClickListener {
        fun onClick(position: Int)
    }

    companion object {
        private val TRAVEL_SPEED: Long = 10
        private val LINEAR: TimeInterpolator = LinearInterpolator()
    }
}
