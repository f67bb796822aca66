/*
 * Shows a TV program guide: a column of channel labels beside a grid of program cells that cover a
 * nine-hour window starting at the current half hour. fetchRemoteChannelGuide takes channels and
 * programs from SharedManager and picks a page. loadData then counts the pages and runs
 * fillTimeLine, and loadChannelGuideData builds the channel labels and program rows for that page.
 * fillTimeLine must run before any row is built, because cell widths and first/last marks come
 * from the window bounds it sets. Linked scrollers keep the channel column, timeline and grid
 * aligned. Cells report focus and clicks back here: focus refreshes the detail header, and clicks
 * go on to the external listener.
 */
package com.syveria.android.tv.widget

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.utils.localizeDate
import com.syveria.android.tv.databinding.ChannelGuideViewBinding
import com.syveria.android.tv.databinding.GuideChannelHolderBinding
import com.syveria.android.tv.databinding.GuideFooterBinding
import com.syveria.android.tv.databinding.GuideTimeHolderBinding
import com.syveria.android.tv.executeAsyncTask
import com.syveria.android.tv.widget.scroller.HorizontalScrollViewListener
import com.syveria.android.tv.widget.scroller.ObservableHorizontalScrollView
import com.syveria.android.tv.widget.scroller.ObservableScrollView
import com.syveria.android.tv.widget.scroller.ScrollViewListener
import com.syveria.resources.R
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Calendar
import java.util.Date

/**
 * Acts as the ChannelGuideItemListener for every cell it creates, so cell events pass through here
 * before reaching the external listener.
 */
class ChannelGuideView(context: Context, attrs: AttributeSet?, defStyleAttr: Int): FrameLayout(context, attrs, defStyleAttr), ChannelGuideItemListener {

    /**
     * Gets forwarded clicks and the dismissal from hide; until it is set, those calls do nothing.
     */
    private var listener: ChannelGuideItemListener? = null
    private val binding = ChannelGuideViewBinding.inflate(LayoutInflater.from(context), this, true);
    /**
     * Both lists are replaced on each fetchRemoteChannelGuide and read by the row builder and by
     * the focus handler.
     */
    private var channels: List<EpgChannel> = emptyList()
    private var programs: List<EpgChannelProgram> = emptyList()
    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Length of the guide window in hours, passed to fillTimeLine by loadData.
     */
    private val defaultNormalHours = 9
    /**
     * Zero-based index into channels.chunked(maxChannelsPerPage); it keeps its value between
     * fetches unless a focus id is given.
     */
    private var currentPage = 0
    /**
     * Must be positive: findPageCount divides by it and chunked rejects zero.
     */
    private var maxChannelsPerPage = 10 // channel Limit for per page
    /**
     * Stays -1 until loadData runs with at least one channel.
     */
    private var totalPages = -1

    /**
     * Window start is rounded down to :00 or :30 by fillTimeLine; the millisecond copies below
     * drive all cell geometry.
     */
    private var mCurrentGuideStart: Calendar = Calendar.getInstance()
    private var mCurrentGuideEnd: Calendar = Calendar.getInstance()
    private var mCurrentLocalGuideStart: Long = System.currentTimeMillis()
    private var mCurrentLocalGuideEnd: Long = 0

    private var isFullscreenGuide: Boolean = false
    /**
     * 4dp in pixels, so cell width is minutes × this value; at density 2.0 it is 8, and a
     * 30-minute cell is 240 px wide.
     */
    private var pixelPerMinutes: Int = 0
    /**
     * Gives each cell a view id; it grows across page loads and is never reset.
     */
    private var currentCellId = 0

    init {
        pixelPerMinutes = 4.convertDpToPixel(context)

        // The two vertical scrollers mirror each other, and the echo stops because the return
        // scrollTo targets the position already held.
        binding.programVScroller.scrollViewListener = object : ScrollViewListener() {
            override fun onScrollChanged(scrollView:ObservableScrollView, x:Int, y:Int, oldx:Int, oldy:Int) {
                binding.channelScroller.scrollTo(x, y)
            }
        }

        binding.channelScroller.scrollViewListener = object : ScrollViewListener() {
            override fun onScrollChanged(scrollView:ObservableScrollView, x:Int, y:Int, oldx:Int, oldy:Int) {
                binding.programVScroller.scrollTo(x, y)
            }
        }

        // The timeline only follows the grid; keeping it unfocusable leaves D-pad focus on the
        // program cells.
        binding.timelineHScroller.isVerticalScrollBarEnabled = false
        binding.timelineHScroller.isHorizontalScrollBarEnabled = false
        binding.timelineHScroller.isFocusable = false;
        binding.timelineHScroller.isFocusableInTouchMode = false;

        // One-way link: horizontal scrolling of the grid moves the timeline under the same x.
        binding.programHScroller.setScrollViewListener(object : HorizontalScrollViewListener() {
            override fun onScrollChanged(scrollView: ObservableHorizontalScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                binding.timelineHScroller.scrollTo(x, y)
            }
        })

        // Focus goes to the cells inside rather than to the scroller itself.
        binding.programVScroller.isFocusable = false;
        binding.programVScroller.isFocusableInTouchMode = false;

        binding.channelScroller.isVerticalScrollBarEnabled = false
        binding.channelScroller.isHorizontalScrollBarEnabled = false
        binding.channelScroller.isFocusable = false;
        binding.channelScroller.isFocusableInTouchMode = false;
        initView(context, attrs)

    }


    /**
     * Inflation constructor for XML; it delegates with defStyleAttr 0.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
        this.initView(context, attrs)
    }

    fun setChannelGuideItemListener(listener: ChannelGuideItemListener) {
        this@ChannelGuideView.listener = listener
    }

    private fun getCurrentLocalStartDate():Long {
        return mCurrentLocalGuideStart
    }

    private fun getCurrentLocalEndDate():Long {
        return mCurrentLocalGuideEnd
    }

    /**
     * Ceiling division: 23 items at 10 per page gives 2 plus 1 for the remainder, so 3 pages; 0
     * items gives 0.
     */
    private fun findPageCount(totalItemCount: Int, perPage: Int): Int {
        var page = totalItemCount / perPage
        if ((totalItemCount % perPage) != 0) { page++ }
        return page
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
    }

    fun setMaxChannelForGuide(maxChannelsPerPage: Int) {
        this.maxChannelsPerPage = maxChannelsPerPage
    }

    /**
     * Moving the guideline to 0 collapses the area it bounds so the grid takes the full height.
     */
    fun setFullscreenGuide() {
        isFullscreenGuide = true
        binding.horizontalGuideline.setGuidelinePercent(0.0f)
    }

    fun fetchRemoteChannelGuide(requestChannelFocusId: Long? = null) {
        // Makes the view visible before loading, even if there are no channels to show.
        this.visibility = View.VISIBLE
        // channels exclude DeepLink url channels
        channels = SharedManager.safeChannels().filter { it.meta?.deepLinkUrl == null }
        programs = SharedManager.channelProgrammeGuide

        Timber.v("Channel: $requestChannelFocusId")
        if (requestChannelFocusId != null) {
            // Finds the page holding the requested channel: index 25 at 10 per page gives
            // findPageCount(26, 10) = 3, so page 2, which holds indices 20 to 29. An unknown id
            // gives -1, so page -1, which the check below clamps to 0.
            var position = channels.indexOfFirst { it.id == requestChannelFocusId }
            this.currentPage = findPageCount(position + 1, maxChannelsPerPage) - 1
        }

        if (currentPage<0){
            currentPage = 0
        }

        loadData(requestChannelFocusId)
    }

    private fun loadData(requestChannelFocusId: Long? = null) {
        // With no channels, nothing is rebuilt: the previous rows and timeline stay on screen.
        if(!channels.isNotEmpty()) return

        totalPages = findPageCount(channels.size, maxChannelsPerPage)
        // Clamps a page left over from a longer channel list, so chunked(...)[currentPage] in
        // loadChannelGuideData stays in range.
        if (currentPage >= totalPages) currentPage = totalPages - 1
        Timber.v("totalPages: $totalPages")
        // The window is recomputed from the current time on each load, so rows built afterwards
        // line up with the fresh timeline.
        fillTimeLine(System.currentTimeMillis(), defaultNormalHours)

        loadChannelGuideData(requestChannelFocusId)

    }

    /**
     * Called from the bottom pagination row; it does nothing on the last page.
     */
    private fun loadNextPage() {
        if (currentPage + 1 < totalPages) {
            currentPage++
            loadChannelGuideData()
        }
    }

    /**
     * Called from the top pagination row, which only exists when currentPage is not 0.
     */
    private fun loadPreviousPage() {
        if (currentPage != 0) {
            currentPage--
            loadChannelGuideData()
        }
    }

    /**
     * Clears both columns and rebuilds them for currentPage, with the loading view shown until
     * postExecute runs.
     */
    private fun loadChannelGuideData(requestChannelFocusId: Long? = null) {

        binding.loadingView.visibility = View.VISIBLE
        binding.channels.removeAllViews()
        binding.programRows.removeAllViews()
        Timber.v("Channels: ${channels.size} CurrentPage: $currentPage TotalPage: $totalPages")
        // The index is valid only after loadData has clamped currentPage against a non-empty
        // channel list.
        channels.chunked(maxChannelsPerPage)[currentPage].let {
            // If the view has no lifecycle owner, nothing is launched and the loading view stays
            // visible.
            this.findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.Main) {
                executeAsyncTask(preExecute = {
                    addTopPaginationView()
                    loadChannelLayout(it)
                }, background = {
                    it.forEachIndexed { index, channel ->
                        val programsByChannel = programs.filter { it.channelId == channel.id }


                        val programRow = getChannelProgramRowView(programsByChannel, channel);
                        // Focus goes to the first cell of the requested channel; with no request,
                        // it goes to the first cell of the page's first channel.
                        if (requestChannelFocusId != null && requestChannelFocusId == channel.id) {
                            if (programRow.childCount > 0) {
                                this@ChannelGuideView.findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenResumed {
                                    // The delay lets the row, attached by the separate launch
                                    // below, be in the hierarchy before focus is requested.
                                    delay(1_000)
                                    programRow.getChildAt(0).requestFocus()
                                }
                            }

                        } else {
                            if (requestChannelFocusId == null && index == 0 && programRow.childCount > 0) {
                                this@ChannelGuideView.findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenResumed {
                                    delay(1_000)
                                    programRow.getChildAt(0).requestFocus()
                                }
                            }
                        }

                        // rows are built off the main thread, attach them on it
                        this@ChannelGuideView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.Main) {
                            // Rows are added after any top pagination row, which preExecute placed
                            // first.
                            binding.programRows.addView(programRow)
                        }
                    }
                }, postExecute = {
                    addBottomPaginationView()
                    binding.loadingView.visibility = View.GONE
                })
            }
        }
    }

    /**
     * Adds a "previous" row that names the previous page's range: at page 2 with 10 per page it
     * names channels 11 to 20. A blank, unfocusable footer goes into the channel column so both
     * columns keep the same row count.
     */
    private fun addTopPaginationView() {
        if (currentPage != 0) {
            val binding = GuideFooterBinding.inflate(layoutInflater, binding.programRows, false)
            binding.root.text = context.getString(R.string.load_previous_to_channels_epg_guide, ((currentPage - 1) * maxChannelsPerPage) + 1, currentPage * maxChannelsPerPage)
            binding.root.isFocusable = true
            binding.root.setOnClickListener { loadPreviousPage() }
            this.binding.programRows.addView(binding.root)

            val paginationCount = GuideFooterBinding.inflate(layoutInflater, this.binding.channels, false)
            paginationCount.root.text = ""
            paginationCount.root.isFocusable = false
            this.binding.channels.addView(paginationCount.root)
        }
    }

    private fun addBottomPaginationView() {
        if (currentPage + 1 < totalPages) {
            val paginationBottom = GuideFooterBinding.inflate(layoutInflater, binding.programRows, false)
            // On page 0 with 23 channels and 10 per page, the range is 11 to min(20, 23) = 20; on
            // page 1 it is 21 to min(30, 23) = 23.
            paginationBottom.root.text = context.getString(R.string.load_next_to_channels_epg_guide, ((currentPage + 1) * maxChannelsPerPage) + 1, minOf((currentPage + 2) * maxChannelsPerPage, channels.size))
            paginationBottom.root.isFocusable = true
            paginationBottom.root.setOnClickListener { loadNextPage() }
            binding.programRows.addView(paginationBottom.root)

            val paginationCount = GuideFooterBinding.inflate(layoutInflater, this.binding.channels, false)
            // The "page x of y" label appears only while a next page exists, so the last page
            // shows no counter.
            paginationCount.root.text = context.getString(R.string.channel_guide_pagination, currentPage + 1, totalPages)
            paginationCount.root.isFocusable = false
            this.binding.channels.addView(paginationCount.root)
        }
    }

    private fun loadChannelLayout(channels: List<EpgChannel>) {
        channels.forEach { channel ->
            val channelView = getChannelView(channel)
            binding.channels.addView(channelView)
        }
        // Resetting the channel column also resets the grid, through the mirrored vertical
        // listeners.
        binding.channelScroller.scrollTo(0, 0)
    }

    /**
     * Only hides the view; the loaded rows are kept for the next show.
     */
    fun hide() {
        this.visibility = View.GONE
        listener?.onGuideDismissed()
    }

    private fun getChannelView(epgChannel: EpgChannel):FrameLayout {
        val binding = GuideChannelHolderBinding.inflate(layoutInflater, binding.channels, false)
        binding.channelName.text = epgChannel.localizedName
        // A missing channel number leaves the label with null text.
        binding.textChannelNo.text = epgChannel.channelNo?.toString()

        return binding.root
    }

    /**
     * Builds one horizontal row whose cell widths are minutes × pixelPerMinutes, so cells line up
     * with the timeline. It reads the window bounds, so fillTimeLine must have run first.
     */
    private fun getChannelProgramRowView(programs: List<EpgChannelProgram>, epgChannel: EpgChannel): LinearLayout {
        val programContainer = LinearLayout(context)

        if (programs.isEmpty()) {
            // A channel without programs gets 30-minute placeholder cells: a 540-minute window
            // gives 18 cells, with setFirst on cell 0 and setLast on cell 17.
            val totalGuideMinutes = ((mCurrentLocalGuideEnd - mCurrentLocalGuideStart)/(60 * 1000 )).toInt()
            var counter = 0

            // The test sits at the end of the loop, so at least one placeholder is added even when
            // the window has no length.
            while (true) {
                val defEvent = EpgChannelProgram("", "", epgChannel.id, context.getString(R.string.guide_no_program), startAt = Date(mCurrentLocalGuideStart + counter * (30/* min */ * 60 * 1000L)), stopAt = Date(mCurrentLocalGuideStart + (counter + 1) * (30/* min */ * 60 * 1000L)))
                val btnChild = ProgramGridCell(context, defEvent, getCurrentLocalStartDate(),this@ChannelGuideView)
                btnChild.id = currentCellId++
                btnChild.setLayoutParams(ViewGroup.LayoutParams(30 * pixelPerMinutes, binding.root.layoutParams.height))
                programContainer.addView(btnChild)
                if (counter == 0) btnChild.setFirst()
                if (counter == (totalGuideMinutes / 30) - 1) {
                    btnChild.setLast()
                }
                counter++

                if (counter * 30 >= totalGuideMinutes) {
                    break
                }
            }
        } else {
            // previousEnd is the end of the last placed cell, and it drives gap filling and
            // overlap skipping.
            var previousEnd = getCurrentLocalStartDate();

            // Programs are expected in ascending start order. Any program starting before
            // previousEnd is dropped whole, not trimmed.
            for (program in programs) {
                Timber.tag("Program").v("**** Channel: " + epgChannel.localizedName + " has Program:: " + program.id + " :" + program.title + " : " + program.startAt + " : " + program.stopAt)

                var starts = program.startAt.time
                // Programs from the guide end on lie past the timeline and get no cell.
                if (starts >= getCurrentLocalEndDate()) continue
                // A program already running when the window opens is clipped to the window start.
                if (starts < getCurrentLocalStartDate()) {
                    starts = getCurrentLocalStartDate()
                }

                if (starts < previousEnd) {
                    Timber.tag("Program").v("Program: " + program.id + " Start:: " + starts + " and PreviousEnd: " + previousEnd)
                    continue
                } else if (starts > previousEnd) { // if no program exist between programs
                    val mStartDiff = starts - previousEnd
                    val defEvent = EpgChannelProgram(program.id, program.id, program.channelId,"\u21a4 " + program.title, program.subTitle, program.content, program.category, rating = program.rating, startAt = Date(previousEnd), stopAt = Date(previousEnd + mStartDiff))
                    var durationMin = (mStartDiff / 60000).toInt()
                    val cellWidth = pixelPerMinutes * durationMin
                    Timber.v("cellWidth : $cellWidth")
                    val btnChild = ProgramGridCell(context, defEvent, getCurrentLocalStartDate(), this@ChannelGuideView)
                    btnChild.adjustViewWidth(this@ChannelGuideView.width, "\u21a4");
                    btnChild.id = currentCellId++
                    btnChild.setLayoutParams(ViewGroup.LayoutParams(durationMin * pixelPerMinutes, binding.root.layoutParams.height))
                    // The filler is marked first only when it opens the window.
                    if (previousEnd == mCurrentLocalGuideStart) btnChild.setFirst()
                    programContainer.addView(btnChild)
                }

                // Clip to the window end: a 15:00–16:00 program with the window ending at 15:30
                // gets a 30-minute cell.
                val programEnd = if (program.stopAt.time > getCurrentLocalEndDate()) {
                    getCurrentLocalEndDate()
                } else {
                    program.stopAt.time
                }

                // Whole minutes by truncation, so a program shorter than a minute gets no cell but
                // still moves previousEnd forward.
                val diffMins = (programEnd - starts) / (60 * 1000)

                if (diffMins > 0) {
                    val btnChild = ProgramGridCell(context, program, getCurrentLocalStartDate(), this@ChannelGuideView)
                    btnChild.id = currentCellId++
                    val durationMin = diffMins.toInt()
                    val cellWidth = pixelPerMinutes * durationMin

                    Timber.v("cellWidth ::: $cellWidth programId: ${program.id}")
                    btnChild.adjustViewWidth(cellWidth)
                    btnChild.setLayoutParams(ViewGroup.LayoutParams(durationMin * pixelPerMinutes, binding.root.layoutParams.height))
                    // A program that spans the whole window is marked first only, because the else
                    // branch skips setLast.
                    if (starts == mCurrentLocalGuideStart) {
                        btnChild.setFirst()
                    } else if (programEnd == mCurrentLocalGuideEnd) {
                        btnChild.setLast()
                    }
                    programContainer.addView(btnChild)
                }

                // maxOf keeps previousEnd from moving backwards when a clipped program ends
                // earlier.
                previousEnd = maxOf(previousEnd, programEnd)
            }

            // Fills the rest of the window with one "no-broadcast" cell; if every program was
            // skipped, this single cell spans the whole window.
            if (previousEnd < mCurrentLocalGuideEnd) {
                val mEndDiff = mCurrentLocalGuideEnd - previousEnd
                val defEvent = EpgChannelProgram("no-broadcast", "no-broadcast", epgChannel.id, context.getString(R.string.guide_no_program), startAt = Date(previousEnd), stopAt = Date(previousEnd + mEndDiff))
                val btnChild = ProgramGridCell(context, defEvent, getCurrentLocalStartDate(),this@ChannelGuideView)
                btnChild.id = currentCellId++
                btnChild.setLayoutParams(ViewGroup.LayoutParams(((mEndDiff /(60 * 1000)).toInt() * pixelPerMinutes), binding.root.layoutParams.height))
                programContainer.addView(btnChild)
            }
        }

        return programContainer;
    }


    /**
     * Sets the window from startDate rounded down to the half hour (14:47 becomes 14:30), with the
     * end hours later. It redraws the timeline labels: with a 14:30 start, the labels are 14:30 at
     * half width, then 15:00 and 16:00 onward at full width.
     */
    private fun fillTimeLine(startDate:Long, hours:Int) {

        mCurrentGuideStart.time = Date(startDate)
        mCurrentGuideStart.set(Calendar.MINUTE, if (mCurrentGuideStart.get(Calendar.MINUTE) >= 30) 30 else 0)
        mCurrentGuideStart.set(Calendar.SECOND, 0)
        mCurrentGuideStart.set(Calendar.MILLISECOND, 0)

        mCurrentLocalGuideStart = mCurrentGuideStart.timeInMillis

        // The date label shows the day of the rounded window start.
        binding.displayDate.text = mCurrentGuideStart.time.localizeDate(context, false)
        val cal = mCurrentGuideStart.clone() as Calendar
        mCurrentGuideEnd = mCurrentGuideStart.clone() as Calendar

        val calWidth = pixelPerMinutes * 60
        val calSpace = pixelPerMinutes * 30
        // a start on the half hour gets a half-width first slot, all following slots span an hour
        var minutesSpan = if (cal[Calendar.MINUTE] >= 30) 30 else 60

        // The end is stored both as a Calendar, used by the label loop, and as millis, used by the
        // row builder.
        mCurrentGuideEnd.add(Calendar.HOUR, hours)
        mCurrentLocalGuideEnd = mCurrentGuideEnd.timeInMillis

        binding.timeline.removeAllViews()

        while (cal.before(mCurrentGuideEnd)) {
            context?.let { mainContext ->
                val binding = GuideTimeHolderBinding.inflate(layoutInflater, binding.timeline, false)

                binding.root.text = DateFormat.getTimeFormat(mainContext).format(cal.time)
                binding.root.width = if (minutesSpan == 30) calSpace else calWidth
                this@ChannelGuideView.binding.timeline.addView(binding.root)
                cal.add(Calendar.MINUTE, minutesSpan)
            }
            // Only the first label can be the half-width one; every later label advances by an
            // hour.
            minutesSpan = 60
        }
    }

    private fun Int.convertDpToPixel(ctx: Context): Int {
        return this.toFloat().convertDpToPixel(ctx)
    }

    /**
     * Multiplies by the display density and rounds: 4dp at density 1.5 gives 6 px.
     */
    private fun Float.convertDpToPixel(ctx: Context): Int {
        val metrics = ctx.resources.displayMetrics
        return (this * metrics.density).roundToInt()
    }

    /**
     * Passes clicks from cells straight on to the external listener.
     */
    override fun onChannelGuideClicked(epgChannelProgram: EpgChannelProgram?) {
        listener?.onChannelGuideClicked(epgChannelProgram)
    }

    /**
     * Updates the detail header for the focused cell. The channel is looked up in the full channel
     * list by the program's channelId; a null program or an unmatched id sets the channel fields
     * to null and passes the placeholder drawable as the image error fallback.
     */
    override fun onChannelGuideFocused(epgChannelProgram: EpgChannelProgram?) {

        val epgChannel: EpgChannel? = channels.firstOrNull { epgChannel ->
            epgChannelProgram?.channelId?.let { programChannelId ->
                epgChannel.id == programChannelId
            } ?: false
        }

        binding.ivChannelImageView.loadNetworkImage(epgChannel?.channelIcon(), error = R.drawable.ic_channel_placeholder_sm)
        binding.textChannelName.text = epgChannel?.localizedName
        binding.textChannelNo.text = epgChannel?.channelNo?.toString()

        binding.channelProgramTitle.text = epgChannelProgram?.title
        binding.channelProgramTime.text = String.format("%s - %s", epgChannelProgram?.startAt?.format("hh:mm a"), epgChannelProgram?.stopAt?.format("hh:mm a"))
        binding.contentDescriptionText.text = epgChannelProgram?.content

        binding.tvProgramCategory.text = epgChannelProgram?.category
        // Category and rating are hidden when null or empty, so no empty label stays visible.
        binding.tvProgramCategory.visibility = if(epgChannelProgram?.category.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvProgramRating.text = epgChannelProgram?.rating
        binding.tvProgramRating.visibility = if(epgChannelProgram?.rating.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

}
