/*
 * Tests UTC conversion and day bounds of dates, with the JVM default zone pinned to GMT+02:00 for
 * each test.
 */
package com.syveria.android.sdk.utils

import java.util.Date
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/**
 * The UTC times sent to the servers (programme guide "from", football day ranges).
 */
class ExDateTest {
    /**
     * Captured when JUnit builds the instance, before setUp changes the default, so tearDown can
     * restore the zone the JVM had.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() = TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"))

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    @Test
    fun utcTimeIsFormattedInTheServerFormat() {
        // 1970-01-01 02:30 local is 00:30 UTC.
        val local = Date(30L * 60 * 1000)
        assertEquals("1970-01-01T00:30:00.000Z", local.toUtc().format(SERVER_DATE_FORMAT))
    }

    @Test
    fun dayBoundsAreLocalMidnightAndTheLastMillisecond() {
        // Ten hours after the epoch is 12:00 in GMT+02:00, so both bounds fall on 1970-01-01 in
        // local time.
        val noon = Date(10L * 60 * 60 * 1000)
        assertEquals("1970-01-01 00:00:00.000", noon.getStartOfDay().format("yyyy-MM-dd HH:mm:ss.SSS"))
        assertEquals("1970-01-01 23:59:59.999", noon.getEndOfDay().format("yyyy-MM-dd HH:mm:ss.SSS"))
    }
}
