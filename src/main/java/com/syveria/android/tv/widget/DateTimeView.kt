package com.syveria.android.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.WidgetDatetimeBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class DateTimeView : FrameLayout {
    /**
     * DateTimeView - this is a customized view used to show the date and time widget view
     */

    /**
     * The clock style to provide a way for customizing the date and time widget view visual representation
     */
    private var clockStyle: Int

    /**
     * A reference to a binding object of the [WidgetDatetimeBinding] layout.
     */
    private val binding: WidgetDatetimeBinding

    private var refreshQueue: Job? = null

    /**
     * Initialize the DateTimeView
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = WidgetDatetimeBinding.inflate(
            LayoutInflater.from(context), this, true
        )

        clockStyle = NORMAL

        // This first call runs before initView reads the attribute, so it uses NORMAL and also
        // fills the date and day fields.
        refreshTime()

        initView(context, attrs)
    }

    /**
     * Initialize the DateTimeView
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
        initView(context, attrs)
    }

    /**
     * Initialize view
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        // Get custom attributes if any
        context.obtainStyledAttributes(attrs, R.styleable.DateTimeView).apply {
            try {
                // Any value other than NORMAL or TIME_ONLY changes no visibility in initUi, and
                // refreshTime updates only the time.
                clockStyle =
                    getInteger(R.styleable.DateTimeView_clockStyle, NORMAL)

            } finally {
                // A TypedArray must be recycled even if reading an attribute throws.
                recycle()
            }
        }
        initUi()
    }

    /**
     * Initialize the UI
     */
    private fun initUi() {
        // Configure views based on default attributes and style attributes
        when (clockStyle) {
            NORMAL -> {
            }
            TIME_ONLY -> {
                binding.textDate.visibility = GONE
                binding.textDay.visibility = GONE
            }
        }
    }

    /**
     * Update the current time with consideration to the desired clock style
     */
    private fun refreshTime() {
        val date = Date()

        binding.textTime.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)

        // With TIME_ONLY the date and day views are hidden in initUi, so only the time is kept
        // current.
        if (clockStyle == NORMAL) {
            binding.textDate.text = SimpleDateFormat("MMM dd", Locale.getDefault()).format(date)
            binding.textDay.text = SimpleDateFormat("EEEE", Locale.getDefault()).format(date)
        }

        // Schedule the next refresh in 10 seconds while a lifecycle owner is attached
        refreshQueue = this.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            // 10000 ms is 10 s, so with the HH:mm format the shown minute trails the clock by at
            // most about ten seconds.
            delay(10000)
            // Each run schedules the next one, so one chain keeps going until pauseTimer cancels
            // it or the lifecycle scope ends.
            refreshTime()
        }
    }

    fun resumeTimer() {
        Timber.v("onAttachedToWindow")
        // refreshQueue holds only the newest job, so call pauseTimer first if a refresh is already
        // scheduled.
        refreshTime()
    }

    fun pauseTimer() {
        // Cancelling interrupts the pending delay, so the views keep the last time shown.
        refreshQueue?.cancel()
        refreshQueue = null
    }

    companion object {
        /**
         * Value represents a typical date/time view
         */
        const val NORMAL = 1

        /**
         * Value represents a time only view
         */
        const val TIME_ONLY = 2
    }
}
