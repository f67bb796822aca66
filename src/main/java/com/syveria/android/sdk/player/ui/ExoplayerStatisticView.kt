/*
 * A RelativeLayout that inflates a stats layout and, as a Media3 AnalyticsListener, shows playback
 * diagnostics: three rolling line charts (bandwidth estimate, buffered duration, bytes per load
 * sample) and text rows for formats, codecs, resolution, dropped frames and device info.
 * onBandwidthEstimate lets at most one estimate per second through, then feeds
 * updateConnectionSpeed, updateHealthGraph and depictPlayerNWStats; each formats its number and
 * appends a point through updateStatChart. The state shared between calls is isReleased, which
 * gates charting, lastSampleTimeMs, which throttles, and droppedFrames, which accumulates.
 * initExoStats must run before samples can be charted, because it installs the empty LineData that
 * updateStatChart needs; release stops charting and clears the charts, and a later initExoStats
 * turns charting back on.
 */
package com.syveria.android.sdk.player.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime
import androidx.media3.exoplayer.analytics.AnalyticsListener.Events
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.drm.KeyRequestInfo
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.databinding.ExoplayerStatsBinding
import com.syveria.android.sdk.player.exo.ExoHelper
import java.io.IOException
import kotlin.math.pow

/**
 * Most listener overrides below only call the interface default; only onDroppedVideoFrames,
 * onVideoSizeChanged(VideoSize), the two input-format callbacks, onAudioCodecError,
 * onBandwidthEstimate and onMediaItemTransition change the view.
 */
class ExoplayerStatisticView : RelativeLayout, AnalyticsListener {
    /**
     * attachToParent is true, so the stats layout becomes a child of this view; the property
     * initialiser runs before every constructor body, so binding is ready in all of them.
     */
    private val binding = ExoplayerStatsBinding.inflate(LayoutInflater.from(context), this, true)

    /* Configuration for sampling, to avoid frequent updates */
    private val sampleIntervalMs = 1000L // Sample every 1 second
    /**
     * Counts samples, not time: accepted samples are at least one second apart, so 180 of them
     * cover at least three minutes. Both the trimming and the visible x range in updateStatChart
     * use this value.
     */
    private val maxChartEntries = 180 // Keep last 3 minutes of data
    /**
     * Zero means no sample has been taken yet, so the next estimate is accepted whatever the clock
     * reads.
     */
    private var lastSampleTimeMs: Long = 0L
    /**
     * Running total of frames dropped across all onDroppedVideoFrames events until reset() sets it
     * back to zero.
     */
    private var droppedFrames: Long = 0

    // set once the view is released; stops further stat updates
    private var isReleased = false

    /**
     * The one- and two-argument constructors pass null attrs and a zero style to the
     * three-argument one, which calls RelativeLayout's constructor.
     */
    constructor(context: Context) : this(context, null, 0) {
        this.initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        this.initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
    }

    /**
     * The charts stay empty until this runs. Clearing isReleased and lastSampleTimeMs means the
     * first bandwidth estimate after this call is charted at once, even right after a release().
     */
    fun initExoStats() {
        isReleased = false
        lastSampleTimeMs = 0L

        // stats
        binding.playerStatsSpeedChart.initStatChart()
        // Each chart gets the same setup and a fresh LineData with no data set in it; the data set
        // is created with the first sample.
        binding.playerStatsHealthChart.initStatChart()
        binding.playerStatsNwChart.initStatChart()

        // info
        binding.textDeviceInfo.text =
            "${Build.MANUFACTURER}  Brand:${Build.BRAND}  Device:${Build.DEVICE}  Model:${Build.MODEL}  Version:${android.os.Build.VERSION.SDK_INT}(${android.os.Build.VERSION.RELEASE})  Latency: ${SharedManager.playerLatency().name}"
        // The device row is built once from Build fields and the latency setting read here; it
        // does not follow later changes to that setting.
        binding.textVersions.text = SharedManager.local.build.version
    }

    /**
     * Routes by MIME prefix: "video/avc" sets only the video codec row, and a MIME type that
     * starts with neither "audio" nor "video" changes nothing.
     */
    fun decoders(mimeType: String, codec: String) {
        if (mimeType.startsWith("audio")) {
            binding.audioCodecInfo.text = codec
        }
        if (mimeType.startsWith("video")) {
            binding.videoCodecInfo.text = codec
        }
    }

    /**
     * Configures a chart for display only: touch, drag, scale and pinch are off. The X axis is
     * left enabled but draws no labels or grid lines, the right axis is drawn without labels or
     * grid lines, and the left axis is hidden.
     */
    @Suppress("DuplicatedCode")
    private fun LineChart.initStatChart() {
        description.isEnabled = false
        legend.textColor = Color.WHITE

        // Disable interaction
        setTouchEnabled(false)
        isDragEnabled = false
        setScaleEnabled(false)
        setDrawGridBackground(false)
        setPinchZoom(false)
        setBackgroundColor(Color.TRANSPARENT)

        xAxis.isEnabled = false

        xAxis.apply {
            isEnabled = true
            setDrawLabels(false) // Hide X-axis labels
            setDrawGridLines(false)  // Hide vertical grid lines
            setAvoidFirstLastClipping(true)
            position = XAxis.XAxisPosition.BOTTOM
        }
        axisRight.apply {
            isEnabled = true  // show right axis
            setDrawLabels(false)   // but hide its labels
            setDrawGridLines(false)  // hide its grid lines
        }
        axisLeft.isEnabled = false
        // updateStatChart returns early on null data, so this empty LineData is what lets samples
        // be added later.
        data = LineData() // will create dataset later as needed
    }

    /**
     * Only charting is gated by isReleased; the text rows set by the format, dropped-frame and
     * codec-error callbacks keep updating after this call.
     */
    fun release() {
        isReleased = true
        binding.playerStatsHealthChart.clear()
        binding.playerStatsSpeedChart.clear()
        binding.playerStatsNwChart.clear()
    }

    @SuppressLint("SetTextI18n")
    private
    /**
     * bitrateEstimate is in bits per second, and dividing by 10^3 gives kilobits per second with
     * one decimal. For example 2_500_000 gives "2500.0", which is plotted as 2500 in yellow
     * because it is under 3_000_000.
     */
    fun updateConnectionSpeed(bitrateEstimate: Long) {
        val bitrateEstimateMbs =
            ExoHelper().getFormattedDouble(bitrateEstimate / 10.0.pow(3.0), 1)
        val bitrateEstimateHumanReadable =
            ExoHelper().humanReadableByteCount(bitrateEstimate, true, true) + "ps"

        val color = when {
            // Thresholds are in bits per second: under 1 Mbit/s is red, from 1 up to 3 Mbit/s is
            // yellow, and higher is light gray.
            bitrateEstimate < 1_000_000 -> Color.RED
            bitrateEstimate < 3_000_000 -> Color.YELLOW
            else -> Color.LTGRAY
        }

        // This method has no canShowStats check of its own; it relies on onBandwidthEstimate
        // having checked already. If the formatted text does not parse as a float, 0 is plotted.
        binding.playerStatsSpeedChart.updateStatChart(
            bitrateEstimateMbs.toFloatOrNull() ?: 0f,
            color,
            "ABR Bandwidth Estimate: $bitrateEstimateHumanReadable"
        )
        binding.textConnectionSpeed.text = "ABR Bandwidth Estimate: $bitrateEstimateHumanReadable"
    }

    /**
     * Clears only the dropped-frame total and the codec rows; the charts, the throttle and the
     * other text rows are left as they are.
     */
    fun reset() {
        droppedFrames = 0L
        binding.audioCodecInfo.text = ""
        binding.videoCodecInfo.text = ""
    }

    @SuppressLint("SetTextI18n")
    @Suppress("SameParameterValue")
    private
    /**
     * Takes the bytes and load time that the bandwidth estimate was based on, plots that payload
     * in kilobytes and shows the throughput it implies.
     */
    fun depictPlayerNWStats(totalBytesLoaded: Long, totalLoadTimeMs: Int) {
        if (!canShowStats()) return
        // Clamping the time to at least 1 ms keeps the division below from dividing by zero, and
        // negative byte counts are treated as zero.
        val loadTimeMs = maxOf(1, totalLoadTimeMs)
        val bytes = maxOf(0L, totalBytesLoaded)
        val kbytes = bytes.toFloat() / 1024f

        // 8000 is 8 bits per byte times 1000 ms per second. For example 512_000 bytes in 2000 ms
        // gives 8000 * 512000 / 2000 = 2_048_000 bits/s, while kbytes is 500.
        val bitsPerSecond = (8000L * bytes) / loadTimeMs
        val bandwidthHumanReadable = ExoHelper().humanReadableByteCount(
            bitsPerSecond,
            true,
            true
        ) + "ps"

        val text = ExoHelper().humanReadableByteCount(
            bytes,
            false,
            false
        )

        // Thresholds are in kilobytes per sample: the 500 KB example above is at least 256, so it
        // is drawn in cyan.
        val color = when {
            kbytes < 64f -> Color.RED
            kbytes < 256f -> Color.YELLOW
            else -> Color.CYAN // strong sample
        }

        binding.textNetworkActivity.text =
            "Payload/Sample: ${text} in ${loadTimeMs}ms | Effective Throughput: $bandwidthHumanReadable"
        binding.playerStatsNwChart.updateStatChart(kbytes, color, "HTTP Payload per Sample: $text")
    }

    @SuppressLint("SetTextI18n")
    private
    /**
     * Plots buffered playback time in seconds. For example 4500 ms gives 4.5 s, shown as "4.50"
     * and drawn in yellow, because it is at least 2 and under 6.
     */
    fun updateHealthGraph(bufferedDurationMs: Long) {
        if (!canShowStats()) return
        val bufferedSeconds = (bufferedDurationMs / 1000.0)
        val text = ExoHelper().getFormattedDouble(bufferedSeconds, 2)
        val color = when {
            bufferedSeconds < 2 -> Color.RED
            bufferedSeconds < 6 -> Color.YELLOW
            else -> ColorTemplate.getHoloBlue()
        }
        binding.textBufferHealth.text = "Playback Buffer (seconds): $text"
        // The value plotted is the parsed two-decimal text, not bufferedSeconds itself; if the
        // text does not parse, 0 is plotted.
        binding.playerStatsHealthChart.updateStatChart(
            text.toFloatOrNull() ?: 0f,
            color,
            "Playback Buffer Health: $text s"
        )
    }


    /**
     * Each chart has one data set at index 0. A new sample's color recolors the whole line and
     * fill, and the label is replaced, so the legend always shows the latest reading.
     */
    private fun LineChart.updateStatChart(
        newSample: Float,
        color: Int,
        formattedLabel: String
    ) {
        // The sample is dropped when the chart has no data, which happens before initExoStats and
        // after release has cleared the chart.
        val data = this.data ?: return

        var dataSet = data.getDataSetByIndex(0) as? LineDataSet
        if (dataSet == null) {
            dataSet = createDataSetForChart(color)
            data.addDataSet(dataSet)
        }

        if (dataSet.color != color) {
            dataSet.color = color
            dataSet.fillColor = color
        }
        dataSet.label = formattedLabel

        // The x value is one past the last entry's x, so x follows sample order after trimming.
        val nextX = if (dataSet.entryCount > 0) dataSet.getEntryForIndex(dataSet.entryCount - 1).x + 1f else 0f
        // With x starting at 0 and going up by one, the 181st sample gets x = 180. The trim below
        // then removes one entry, leaving x values 1 to 180.
        data.addEntry(Entry(nextX, newSample), 0)

        while (dataSet.entryCount > maxChartEntries) {
            // The removal targets x = 0; because x values only grow, the entry nearest 0 is the
            // oldest one. Normally one entry goes per sample, so the count stays at
            // maxChartEntries.
            data.removeEntry(0f, 0)
        }
        // The data must recompute its min and max before the chart recomputes its layout. The
        // visible window is then capped at maxChartEntries points and scrolled so the newest x
        // shows.
        data.notifyDataChanged()
        this.notifyDataSetChanged()
        this.setVisibleXRangeMaximum(maxChartEntries.toFloat())
        this.moveViewToX(nextX)
    }

    @Suppress("SuspiciousIndentation")
    private
    /**
     * Draws the series as a filled area with no visible line, markers or value labels; a fill
     * alpha of 65 out of 255 keeps the area translucent.
     */
    fun createDataSetForChart(color: Int): LineDataSet {
        val set = LineDataSet(null, "Dynamic Data")
        set.axisDependency = YAxis.AxisDependency.LEFT
        set.color = color
        set.setDrawFilled(true)
        set.setDrawCircles(false)
        set.lineWidth = 0f
        set.fillAlpha = 65
        set.fillColor = color
        set.setDrawValues(false)
        return set
    }

    /**
     * True until release() runs, and true again after the next initExoStats().
     */
    private fun canShowStats(): Boolean =
        !isReleased


    // Dropped frames
    override fun onDroppedVideoFrames(
        eventTime: EventTime,
        droppedFrames: Int,
        elapsedMs: Long
    ) {
        super.onDroppedVideoFrames(eventTime, droppedFrames, elapsedMs)
        // The parameter shadows the field, which is why the field is reached through this. Events
        // reporting 3 and then 2 dropped frames show a total of 5.
        this.droppedFrames += droppedFrames.toLong()
        binding.textViewportFrame.text = "Dropped Video Frames (cumulative): ${this.droppedFrames}"
    }

    override fun onVideoSizeChanged(eventTime: EventTime, videoSize: VideoSize) {
        super.onVideoSizeChanged(eventTime, videoSize)
        // Uses the VideoSize overload; the older five-argument onVideoSizeChanged further down
        // changes nothing.
        binding.textCurrentOptimalRes.text =
            "Rendered Resolution: ${videoSize.width} x ${videoSize.height}"
    }

    override fun onVideoInputFormatChanged(
        eventTime: EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation)
        // Unset format fields are printed as they are, so a missing codec string shows "null" and
        // an unset width or bitrate shows Format.NO_VALUE (-1).
        binding.textVideoFormat.text = buildString {
            append("Video Format | ")
            append("Codec: ${format.codecs} | ")
            append("Resolution: ${format.width}x${format.height} | ")
            append("Mime: ${format.sampleMimeType} | ")
            append("Bitrate: ${format.bitrate}")
        }
    }

    override fun onAudioInputFormatChanged(
        eventTime: EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        super.onAudioInputFormatChanged(eventTime, format, decoderReuseEvaluation)
        binding.textAudioFormat.text = buildString {
            append("Audio Format | ")
            append("Codec: ${format.codecs} | ")
            append("Mime: ${format.sampleMimeType} | ")
            append("Bitrate: ${format.bitrate}")
        }
    }

    override fun onAudioCodecError(eventTime: EventTime, audioCodecError: Exception) {
        super.onAudioCodecError(eventTime, audioCodecError)
        // The error message replaces the audio format row until the next audio format change; a
        // null message leaves the row empty.
        binding.textAudioFormat.text = audioCodecError.message
    }

    override fun onDeviceInfoChanged(eventTime: EventTime, deviceInfo: DeviceInfo) {
        super.onDeviceInfoChanged(eventTime, deviceInfo)
    }

    override fun onBandwidthEstimate(
        eventTime: EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) {
        super.onBandwidthEstimate(
            eventTime,
            totalLoadTimeMs,
            totalBytesLoaded,
            bitrateEstimate
        )

        if (!canShowStats()) return

        // elapsedRealtime is monotonic, so changes to the wall clock cannot stall or burst the
        // sampling. Estimates at 5000, 5600 and 6000 ms: the first is taken, the second is dropped
        // (600 < 1000) and the third is taken (1000 >= 1000).
        val now = SystemClock.elapsedRealtime()
        if (lastSampleTimeMs == 0L || (now - lastSampleTimeMs >= sampleIntervalMs)) {
            lastSampleTimeMs = now
        } else return

        // The three updates run in this order, and an exception in one skips the ones after it.
        // The catch stops a chart or formatting failure from propagating out of this listener
        // callback.
        try {
            updateConnectionSpeed(bitrateEstimate)
            updateHealthGraph(eventTime.totalBufferedDurationMs)
            depictPlayerNWStats(totalBytesLoaded, totalLoadTimeMs)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Timeline, loading and most other callbacks from here on only forward to the default, so
     * those events leave the view unchanged.
     */
    override fun onTimelineChanged(eventTime: EventTime, reason: Int) {
        super.onTimelineChanged(eventTime, reason)
    }

    override fun onIsLoadingChanged(eventTime: EventTime, isLoading: Boolean) {
        super.onIsLoadingChanged(eventTime, isLoading)
    }

    override fun onMediaItemTransition(
        eventTime: EventTime,
        mediaItem: MediaItem?,
        reason: Int
    ) {
        super.onMediaItemTransition(eventTime, mediaItem, reason)
        // The media URI row is written only for test releases; a transition to a null item or one
        // without a local configuration sets the row to null, which leaves it empty.
        if (SharedManager.local.isTestRelease) {
            binding.textHost.text = mediaItem?.localConfiguration?.uri?.toString()
        }
    }

    override fun onAudioSinkError(eventTime: EventTime, audioSinkError: Exception) {
        super.onAudioSinkError(eventTime, audioSinkError)
    }

    override fun onAudioAttributesChanged(
        eventTime: EventTime,
        audioAttributes: AudioAttributes
    ) {
        super.onAudioAttributesChanged(eventTime, audioAttributes)
    }

    /**
     * Decoder names reported here are not shown; the codec rows change only through decoders().
     */
    override fun onAudioDecoderInitialized(
        eventTime: EventTime,
        decoderName: String,
        initializedTimestampMs: Long
    ) {
        super.onAudioDecoderInitialized(eventTime, decoderName, initializedTimestampMs)
    }

    override fun onAudioDecoderInitialized(
        eventTime: EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        super.onAudioDecoderInitialized(
            eventTime,
            decoderName,
            initializedTimestampMs,
            initializationDurationMs
        )
    }

    override fun onAudioDecoderReleased(eventTime: EventTime, decoderName: String) {
        super.onAudioDecoderReleased(eventTime, decoderName)
    }

    override fun onAudioDisabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
        super.onAudioDisabled(eventTime, decoderCounters)
    }

    override fun onAudioEnabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
        super.onAudioEnabled(eventTime, decoderCounters)
    }

    override fun onAudioPositionAdvancing(eventTime: EventTime, playoutStartSystemTimeMs: Long) {
        super.onAudioPositionAdvancing(eventTime, playoutStartSystemTimeMs)
    }

    override fun onAudioSessionIdChanged(eventTime: EventTime, audioSessionId: Int) {
        super.onAudioSessionIdChanged(eventTime, audioSessionId)
    }

    override fun onAudioTrackInitialized(
        eventTime: EventTime,
        audioTrackConfig: AudioSink.AudioTrackConfig
    ) {
        super.onAudioTrackInitialized(eventTime, audioTrackConfig)
    }

    override fun onAudioTrackReleased(
        eventTime: EventTime,
        audioTrackConfig: AudioSink.AudioTrackConfig
    ) {
        super.onAudioTrackReleased(eventTime, audioTrackConfig)
    }

    override fun onAudioUnderrun(
        eventTime: EventTime,
        bufferSize: Int,
        bufferSizeMs: Long,
        elapsedSinceLastFeedMs: Long
    ) {
        super.onAudioUnderrun(
            eventTime,
            bufferSize,
            bufferSizeMs,
            elapsedSinceLastFeedMs
        )
    }

    override fun onAvailableCommandsChanged(
        eventTime: EventTime,
        availableCommands: Player.Commands
    ) {
        super.onAvailableCommandsChanged(eventTime, availableCommands)
    }

    override fun onCues(eventTime: EventTime, cues: CueGroup) {
        super.onCues(eventTime, cues)
    }

    override fun onCues(eventTime: EventTime, cues: List<Cue>) {
        super.onCues(eventTime, cues)
    }

    override fun onDeviceVolumeChanged(eventTime: EventTime, volume: Int, muted: Boolean) {
        super.onDeviceVolumeChanged(eventTime, volume, muted)
    }

    override fun onDownstreamFormatChanged(
        eventTime: EventTime,
        mediaLoadData: MediaLoadData
    ) {
        super.onDownstreamFormatChanged(eventTime, mediaLoadData)
    }

    /**
     * None of the DRM key or session callbacks below affect the view, including
     * onDrmSessionManagerError.
     */
    override fun onDrmKeysLoaded(eventTime: EventTime) {
        super.onDrmKeysLoaded(eventTime)
    }

    override fun onDrmKeysLoaded(
        eventTime: EventTime,
        keyRequestInfo: KeyRequestInfo
    ) {
        super.onDrmKeysLoaded(eventTime, keyRequestInfo)
    }

    override fun onDrmKeysRemoved(eventTime: EventTime) {
        super.onDrmKeysRemoved(eventTime)
    }

    override fun onDrmKeysRestored(eventTime: EventTime) {
        super.onDrmKeysRestored(eventTime)
    }

    override fun onDrmSessionAcquired(eventTime: EventTime) {
        super.onDrmSessionAcquired(eventTime)
    }

    override fun onDrmSessionAcquired(eventTime: EventTime, state: Int) {
        super.onDrmSessionAcquired(eventTime, state)
    }

    override fun onDrmSessionManagerError(eventTime: EventTime, error: Exception) {
        super.onDrmSessionManagerError(eventTime, error)
    }

    override fun onDrmSessionReleased(eventTime: EventTime) {
        super.onDrmSessionReleased(eventTime)
    }

    override fun onDroppedSeeksWhileScrubbing(eventTime: EventTime, droppedSeeks: Int) {
        super.onDroppedSeeksWhileScrubbing(eventTime, droppedSeeks)
    }

    /**
     * The per-event callbacks have already run by the time this batched call arrives, and it adds
     * nothing further.
     */
    override fun onEvents(player: Player, events: Events) {
        super.onEvents(player, events)
    }

    override fun onIsPlayingChanged(eventTime: EventTime, isPlaying: Boolean) {
        super.onIsPlayingChanged(eventTime, isPlaying)
    }

    override fun onLoadCanceled(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        super.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData)
    }

    override fun onLoadCompleted(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData)
    }

    override fun onLoadError(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        super.onLoadError(
            eventTime,
            loadEventInfo,
            mediaLoadData,
            error,
            wasCanceled
        )
    }

    override fun onLoadStarted(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData)
    }

    override fun onLoadStarted(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        retryCount: Int
    ) {
        super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData, retryCount)
    }

    override fun onLoadingChanged(eventTime: EventTime, isLoading: Boolean) {
        super.onLoadingChanged(eventTime, isLoading)
    }

    override fun onMaxSeekToPreviousPositionChanged(
        eventTime: EventTime,
        maxSeekToPreviousPositionMs: Long
    ) {
        super.onMaxSeekToPreviousPositionChanged(eventTime, maxSeekToPreviousPositionMs)
    }

    override fun onMediaMetadataChanged(
        eventTime: EventTime,
        mediaMetadata: MediaMetadata
    ) {
        super.onMediaMetadataChanged(eventTime, mediaMetadata)
    }

    override fun onMetadata(eventTime: EventTime, metadata: Metadata) {
        super.onMetadata(eventTime, metadata)
    }

    override fun onPlayWhenReadyChanged(
        eventTime: EventTime,
        playWhenReady: Boolean,
        reason: Int
    ) {
        super.onPlayWhenReadyChanged(eventTime, playWhenReady, reason)
    }

    override fun onPlaybackParametersChanged(
        eventTime: EventTime,
        playbackParameters: PlaybackParameters
    ) {
        super.onPlaybackParametersChanged(eventTime, playbackParameters)
    }

    override fun onPlaybackStateChanged(eventTime: EventTime, state: Int) {
        super.onPlaybackStateChanged(eventTime, state)
    }

    override fun onPlaybackSuppressionReasonChanged(
        eventTime: EventTime,
        playbackSuppressionReason: Int
    ) {
        super.onPlaybackSuppressionReasonChanged(eventTime, playbackSuppressionReason)
    }

    /**
     * Playback errors are not shown here; only audio codec errors write to a row.
     */
    override fun onPlayerError(eventTime: EventTime, error: PlaybackException) {
        super.onPlayerError(eventTime, error)
    }

    override fun onPlayerErrorChanged(eventTime: EventTime, error: PlaybackException?) {
        super.onPlayerErrorChanged(eventTime, error)
    }

    override fun onPlayerReleased(eventTime: EventTime) {
        super.onPlayerReleased(eventTime)
    }

    override fun onPlayerStateChanged(
        eventTime: EventTime,
        playWhenReady: Boolean,
        playbackState: Int
    ) {
        super.onPlayerStateChanged(eventTime, playWhenReady, playbackState)
    }

    override fun onPlaylistMetadataChanged(
        eventTime: EventTime,
        mediaMetadata: MediaMetadata
    ) {
        super.onPlaylistMetadataChanged(eventTime, mediaMetadata)
    }

    override fun onPositionDiscontinuity(eventTime: EventTime, reason: Int) {
        super.onPositionDiscontinuity(eventTime, reason)
    }

    override fun onPositionDiscontinuity(
        eventTime: EventTime,
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        super.onPositionDiscontinuity(
            eventTime,
            oldPosition,
            newPosition,
            reason
        )
    }

    override fun onRenderedFirstFrame(eventTime: EventTime, output: Any, renderTimeMs: Long) {
        super.onRenderedFirstFrame(eventTime, output, renderTimeMs)
    }

    override fun onRendererReadyChanged(
        eventTime: EventTime,
        rendererIndex: Int,
        rendererTrackType: Int,
        isRendererReady: Boolean
    ) {
        super.onRendererReadyChanged(eventTime, rendererIndex, rendererTrackType, isRendererReady)
    }

    override fun onRepeatModeChanged(eventTime: EventTime, repeatMode: Int) {
        super.onRepeatModeChanged(eventTime, repeatMode)
    }

    override fun onSeekBackIncrementChanged(eventTime: EventTime, seekBackIncrementMs: Long) {
        super.onSeekBackIncrementChanged(eventTime, seekBackIncrementMs)
    }

    override fun onSeekForwardIncrementChanged(
        eventTime: EventTime,
        seekForwardIncrementMs: Long
    ) {
        super.onSeekForwardIncrementChanged(eventTime, seekForwardIncrementMs)
    }

    override fun onSeekStarted(eventTime: EventTime) {
        super.onSeekStarted(eventTime)
    }

    override fun onShuffleModeChanged(eventTime: EventTime, shuffleModeEnabled: Boolean) {
        super.onShuffleModeChanged(eventTime, shuffleModeEnabled)
    }

    override fun onSkipSilenceEnabledChanged(eventTime: EventTime, skipSilenceEnabled: Boolean) {
        super.onSkipSilenceEnabledChanged(eventTime, skipSilenceEnabled)
    }

    override fun onSurfaceSizeChanged(eventTime: EventTime, width: Int, height: Int) {
        super.onSurfaceSizeChanged(eventTime, width, height)
    }

    override fun onTrackSelectionParametersChanged(
        eventTime: EventTime,
        parameters: TrackSelectionParameters
    ) {
        super.onTrackSelectionParametersChanged(eventTime, parameters)
    }

    override fun onTracksChanged(eventTime: EventTime, tracks: Tracks) {
        super.onTracksChanged(eventTime, tracks)
    }

    override fun onUpstreamDiscarded(
        eventTime: EventTime,
        mediaLoadData: MediaLoadData
    ) {
        super.onUpstreamDiscarded(eventTime, mediaLoadData)
    }

    /**
     * Unlike onAudioCodecError, a video codec error leaves the video format row unchanged.
     */
    override fun onVideoCodecError(eventTime: EventTime, videoCodecError: Exception) {
        super.onVideoCodecError(eventTime, videoCodecError)
    }

    override fun onVideoDecoderInitialized(
        eventTime: EventTime,
        decoderName: String,
        initializedTimestampMs: Long
    ) {
        super.onVideoDecoderInitialized(eventTime, decoderName, initializedTimestampMs)
    }

    /**
     * As with audio, the decoder name and initialization time are not displayed.
     */
    override fun onVideoDecoderInitialized(
        eventTime: EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        super.onVideoDecoderInitialized(
            eventTime,
            decoderName,
            initializedTimestampMs,
            initializationDurationMs
        )
    }

    override fun onVideoDecoderReleased(eventTime: EventTime, decoderName: String) {
        super.onVideoDecoderReleased(eventTime, decoderName)
    }

    override fun onVideoDisabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
        super.onVideoDisabled(eventTime, decoderCounters)
    }

    override fun onVideoEnabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
        super.onVideoEnabled(eventTime, decoderCounters)
    }

    override fun onVideoFrameProcessingOffset(
        eventTime: EventTime,
        totalProcessingOffsetUs: Long,
        frameCount: Int
    ) {
        super.onVideoFrameProcessingOffset(eventTime, totalProcessingOffsetUs, frameCount)
    }

    /**
     * Only the VideoSize overload earlier in the class writes the resolution row; this overload
     * only forwards to the default.
     */
    override fun onVideoSizeChanged(
        eventTime: EventTime,
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
        super.onVideoSizeChanged(
            eventTime,
            width,
            height,
            unappliedRotationDegrees,
            pixelWidthHeightRatio
        )
    }

    override fun onVolumeChanged(eventTime: EventTime, volume: Float) {
        super.onVolumeChanged(eventTime, volume)
    }
}
