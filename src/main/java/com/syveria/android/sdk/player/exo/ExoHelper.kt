/*
 * Formats numbers and byte counts as text and builds ExoPlayer load controls whose buffer
 * durations are picked from a PlayerLatency. The two formatting methods depend only on their
 * arguments and share no state. loadControl reads the app-wide latency from SharedManager only
 * when no latency is passed, so a caller can override the shared setting for one call.
 * downloadCache is the class's only state and starts null.
 */
package com.syveria.android.sdk.player.exo

import androidx.media3.datasource.cache.Cache
import androidx.media3.exoplayer.DefaultLoadControl
import com.syveria.android.sdk.SharedManager
import java.text.DecimalFormat
import kotlin.math.ln
import kotlin.math.pow

/**
 *    Helper functions for managing ExoPlayer:
 *    number/byte formatting and buffer (load control) configuration per latency.
 */
class ExoHelper
{


    var downloadCache: Cache? = null

    /**
     *    this function returns  formatted double in decimalformat
     *    @param value       double value
     *    @param precision   set upto how many values after dot
     */
    fun getFormattedDouble(value: Double, precision: Int): String
    {
        // Precision 1 or below gives one decimal, 2 gives two, and 3 or more is capped at three;
        // the "#0" part keeps at least one integer digit, so 0.456 with precision 2 prints "0.46".
        val pString = "#0." + (if (precision <= 1) "0" else if (2 == precision) "00" else "000")
        // DecimalFormat built this way follows the default locale, so the decimal mark may be a
        // comma.
        val formatter = DecimalFormat(pString)
        return formatter.format(value)
    }


    @JvmOverloads
    fun humanReadableByteCount(bytes: Long, si: Boolean, isBits: Boolean = false): String
    {
        // si = true divides by 1000 and si = false by 1024. Input below the divisor is returned
        // unscaled.
        val multiplier = if (si) 1000 else 1024
        // Negative counts are also below the divisor, so they come back unscaled too, e.g. -5
        // gives "-5 B".
        if (bytes < multiplier)
            return if (isBits) "$bytes b" else "$bytes B"

        val divisor: Double = multiplier.toDouble()
        // exp is at least 1 here because bytes is no smaller than the divisor, and at most 6
        // because a Long stays below 1000^7, so the index exp - 1 stays within the six prefix
        // letters.
        val exp: Int = (ln(bytes.toDouble()) / ln(divisor)).toInt()
        // For example, bytes = 1_500_000 with si = false gives exp 2 and prints "1.4 MiB". With si
        // = true it gives exp 2 and prints "1.5 MB".
        val unitPrefix: String = (if (si) "kMGTPE" else "KMGTPE")[exp - 1] + if (si) "" else "i"
        return if (isBits)
            // isBits only changes the unit letter to a lowercase b; the value is not multiplied by
            // eight. String.format uses the default locale, so the decimal mark may differ.
            String.format("%.1f %sb", bytes / divisor.pow(exp.toDouble()), unitPrefix)
        else
            String.format("%.1f %sB", bytes / divisor.pow(exp.toDouble()), unitPrefix)
    }

    // Every profile given to setBufferDurationsMs keeps both playback thresholds at or below
    // minBufferMs and minBufferMs at or below maxBufferMs, which the Media3 builder checks when
    // the values are set; new profiles must keep that order.
    fun loadControl(latency: PlayerLatency?=null): DefaultLoadControl{
        val slatency = latency ?: SharedManager.playerLatency()
        return when(slatency){
            // Keeps 5 to 10 s buffered and starts after 2 s; with time priority off, reaching the
            // byte target can stop loading before 5 s is buffered.
            PlayerLatency.LOW_LATENCY ->{
                val MIN_BUFFER_MS = 5_000
                val MAX_BUFFER_MS = 10_000
                val BUFFER_FOR_PLAYBACK_MS = 2_000
                val BUFFER_FOR_REBUFFER_MS = 5_000


                val loadControl = DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                         /* minBufferMs = */ MIN_BUFFER_MS,
                         /* maxBufferMs = */ MAX_BUFFER_MS,
                         /* bufferForPlaybackMs = */ BUFFER_FOR_PLAYBACK_MS,
                         /* bufferForPlaybackAfterRebufferMs = */ BUFFER_FOR_REBUFFER_MS
                    )
                    .setPrioritizeTimeOverSizeThresholds(false)
                    .build()
                loadControl
            }
            // The smallest time-based buffer: 2 to 8 s, with playback starting after only 1 s.
            PlayerLatency.LOWEST_LATENCY ->{
                val MIN_BUFFER_MS = 2_000
                val MAX_BUFFER_MS = 8_000
                val BUFFER_FOR_PLAYBACK_MS = 1_000
                val BUFFER_FOR_REBUFFER_MS = 2_000

                val loadControl = DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        /* minBufferMs = */ MIN_BUFFER_MS,
                        /* maxBufferMs = */ MAX_BUFFER_MS,
                        /* bufferForPlaybackMs = */ BUFFER_FOR_PLAYBACK_MS,
                        /* bufferForPlaybackAfterRebufferMs = */ BUFFER_FOR_REBUFFER_MS
                    )
                    .build()
                loadControl


            }
            // Both high settings share one deep buffer of 20 to 50 s, which rides out network
            // stalls at the cost of waiting for 5 s before starting and 20 s after a rebuffer.
            PlayerLatency.HIGH_LATENCY, PlayerLatency.HIGHEST_LATENCY ->{

                val MIN_BUFFER_MS = 20_000
                val MAX_BUFFER_MS = 50_000
                val BUFFER_FOR_PLAYBACK_MS = 5_000
                val BUFFER_FOR_REBUFFER_MS = 20_000

                val loadControl = DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        /* minBufferMs = */ MIN_BUFFER_MS,
                        /* maxBufferMs = */ MAX_BUFFER_MS,
                        /* bufferForPlaybackMs = */ BUFFER_FOR_PLAYBACK_MS,
                        /* bufferForPlaybackAfterRebufferMs = */ BUFFER_FOR_REBUFFER_MS
                    )
                    .build()
                loadControl
            }

            // Min and max are both 1 s, so the buffer stays near one second, and playback may
            // begin with only 200 ms loaded.
            PlayerLatency.UDPXY ->{
                val MIN_BUFFER_MS = 1_000
                val MAX_BUFFER_MS = 1_000
                val BUFFER_FOR_PLAYBACK_MS = 200
                val BUFFER_FOR_REBUFFER_MS = 1_000

                val loadControl = DefaultLoadControl.Builder()
                        .setBufferDurationsMs(
                            /* minBufferMs = */ MIN_BUFFER_MS,
                            /* maxBufferMs = */ MAX_BUFFER_MS,
                            /* bufferForPlaybackMs = */ BUFFER_FOR_PLAYBACK_MS,
                            /* bufferForPlaybackAfterRebufferMs = */ BUFFER_FOR_REBUFFER_MS
                        )
                        .build()
                loadControl
                }
            // Uses the library's default buffer durations unchanged.
            PlayerLatency.NORMAL ->{
                val loadControl = DefaultLoadControl.Builder().build()
                loadControl
            }
            else -> {
                // Any latency matched by no branch above gets a middle profile of 10 to 20 s,
                // starting at 2.5 s.
                val MIN_BUFFER_MS = 10_000
                val MAX_BUFFER_MS = 20_000
                val BUFFER_FOR_PLAYBACK_MS = 2_500
                val BUFFER_FOR_REBUFFER_MS = 10_000
                val loadControl = DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        /* minBufferMs = */ MIN_BUFFER_MS,
                        /* maxBufferMs = */ MAX_BUFFER_MS,
                        /* bufferForPlaybackMs = */ BUFFER_FOR_PLAYBACK_MS,
                        /* bufferForPlaybackAfterRebufferMs = */ BUFFER_FOR_REBUFFER_MS
                    )
                    .build()
                loadControl

            }
        }
    }


}
