package com.syveria.android.tv.widget

import android.app.Activity
import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.tv.databinding.GuideProgrammeHolderBinding

/**
 * Basic EPG Component, it is a FrameLayout container which will be used on EPG view to display Current or Upcoming program to a channel.
 */
class ProgramGridCell : FrameLayout {

    private val binding: GuideProgrammeHolderBinding
    var program: EpgChannelProgram? = null

    var isFirst = false

    private var isLast = false
    var channelGuideItemListener: ChannelGuideItemListener? = null

    /**
     * @param context Activity context
     * @param program EPG Channel Object
     * @param mCurrentLocalGuideStart Starting time of EPG Date i.e. (06:00 AM)
     * @param listener Basic interface which must be implemented by Activity or Fragment to perform further action when channel will be clicked and focused
     */
    constructor(context: Context, program: EpgChannelProgram, mCurrentLocalGuideStart: Long, listener: ChannelGuideItemListener? = null) : super(context) {
        binding = GuideProgrammeHolderBinding.inflate(LayoutInflater.from(context), this, true)
        // The context is cast to Activity. Any other Context throws ClassCastException here.
        initComponent(context as Activity, program, mCurrentLocalGuideStart, listener)
    }

    /**
     * layout constructor
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // This constructor only inflates the layout. No program, title or listeners are bound.
        binding = GuideProgrammeHolderBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    private fun initComponent(context: Activity, program: EpgChannelProgram, mCurrentLocalGuideStart: Long, listener: ChannelGuideItemListener? = null) {
        this.program = program
        this.channelGuideItemListener = listener

        // The start time plus 60,000 ms. For example, with the guide starting at 06:00, a program
        // starting at 05:58 gives 05:59. That is before 06:00, so it is shown as past with its
        // start time.
        val endTimeWithPadding: Long = program.startAt.time + (60 * 1000) // one minute past the start
        if (endTimeWithPadding < mCurrentLocalGuideStart) {
            binding.programTitle.text = "\u21b0 ${this.program?.title}" // PAST PROGRAM

            binding.programSubTitle.text = DateFormat.getTimeFormat(context).format(program.startAt)
        } else {
            binding.programTitle.text = this.program?.title
            val category = program.category
            // A null or empty category shows an empty subtitle.
            binding.programSubTitle.text = if (!category.isNullOrEmpty()) program.category else ""
        }
        binding.programguideChannelContainer.setOnClickListener {
            channelGuideItemListener?.onChannelGuideClicked(program)
        }

        binding.programguideChannelContainer.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                channelGuideItemListener?.onChannelGuideFocused(program)
            }
        }
    }

    /**
     * Adjusting the visibility of content depending upon the remaining time duration ,
     * if length of the EPG Cell is very short, so do not display Title and Category at all.
     */
    fun adjustViewWidth(width: Int, prefix: String? = null) {
        // A width of 100 or less blanks the subtitle and sets the title to the prefix, or empty.
        // Wider cells keep their text.
        if (width <= 100) {
            binding.programSubTitle.text = ""
            binding.programTitle.text = if (prefix != null && prefix.isNotEmpty()) prefix else ""
        }
    }

    fun setLast() {
        isLast = true
    }

    fun setFirst() {
        isFirst = true
    }
}
