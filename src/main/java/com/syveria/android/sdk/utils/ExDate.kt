/*
 * Formats, converts and compares java.util.Date values in the device's default time zone and
 * locale. It also builds day lists and half-hour slots and snaps a date to the start or end of an
 * hour, day, month or year. The boundary helpers all go through adjust, which writes fields into
 * the shared lazy calendar and reads its time back, so every such call overwrites that calendar's
 * state. The remaining helpers each make a fresh Calendar.
 */
package com.syveria.android.sdk.utils

import android.content.Context
import android.text.format.DateFormat
import com.syveria.resources.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

val calendar: Calendar by lazy { Calendar.getInstance() }
const val SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
const val SIMPLE_DATE_FORMAT = "yyyy-MM-dd"
const val DATE_TIME_PATTERN_1 = "MMM dd, yyyy hh:mm a"
const val DATE_TIME_PATTERN_2 = "MMM dd, yyyy hh:mm a"
const val TIME_24 = "HH:mm"
const val TIME_12 = "hh:mm a"
const val DATE_STANDARD_FORMAT = "yyyy-MM-dd HH:mm:ss"
const val DATE_COMPACT = "dd MMM, hh:mm a"

/**
 * A new SimpleDateFormat is built on each call with the default locale, so month names and AM/PM
 * come out in the device language.
 */
fun Date.format(format: String = DATE_TIME_PATTERN_1): String {
    return SimpleDateFormat(format, Locale.getDefault()).format(this)
}

/**
 * The JvmName keeps this from clashing on the JVM with the Date.format extension, which also
 * compiles to a static method taking a Date and a String.
 */
@JvmName("formatDate")
fun format(date: Date, format: String): String = date.format(format)

// The football screens call these day helpers in the form f(date).
@JvmName("startOfDay") fun getStartOfDay(date: Date): Date = date.getStartOfDay()
@JvmName("endOfDay") fun getEndOfDay(date: Date): Date = date.getEndOfDay()
@JvmName("today") fun isToday(date: Date): Boolean = date.isToday()
@JvmName("pastDate") fun isPastDate(date: Date): Boolean = date.isPastDate()
@JvmName("datesFrom") fun dates(date: Date, days: Int): List<Date> = date.dates(days)
@JvmName("subDatesFrom") fun subDates(date: Date, days: Int): List<Date> = date.subDates(days)

/**
 * Subtracts the default zone's offset at that instant, daylight saving included. For example, in a
 * UTC+2 zone, 12:00 local becomes a Date that prints 10:00 locally.
 */
fun Date.toUtc(): Date {
    val tz = TimeZone.getDefault()
    val ts = this.time - tz.getOffset(this.time)
    return Date(ts)
}

/**
 * Gives today, tomorrow, a weekday name for the next six days, or, with relative set, an in-N-days
 * string. Past days, dates in other years and later non-relative dates fall to the locale's short
 * date format. The string branches yield null when context is null.
 */
fun Date.localizeDate(context: Context?, relative: Boolean): String? {
    val calNow = Calendar.getInstance()
    val calNotif = Calendar.getInstance()
    calNotif.time = this
    // Day numbers are compared only within the same year, so 1 January seen from 31 December takes
    // the short date format.
    if (calNotif[Calendar.YEAR] == calNow[Calendar.YEAR]) {
        if (calNotif[Calendar.DAY_OF_YEAR] == calNow[Calendar.DAY_OF_YEAR]) return context?.getString(
            R.string.common_today
        )
        else if (calNotif[Calendar.DAY_OF_YEAR] == calNow[Calendar.DAY_OF_YEAR] + 1) return context?.getString(
            R.string.common_tomorrow
        )
        else if (calNotif[Calendar.DAY_OF_YEAR] < calNow[Calendar.DAY_OF_YEAR] + 7 && calNotif[Calendar.DAY_OF_YEAR] > calNow[Calendar.DAY_OF_YEAR]) {
            // Reached for 2 to 6 days ahead. With today at day 100, day 103 gives its weekday
            // name, while day 107 falls through.
            return calNotif.getDisplayName(
                Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()
            )
        } else if (relative && calNotif[Calendar.DAY_OF_YEAR] > calNow[Calendar.DAY_OF_YEAR]) return context?.getString(R.string.common_in_days,
            calNotif[Calendar.DAY_OF_YEAR] - calNow[Calendar.DAY_OF_YEAR])
    }
    return DateFormat.getDateFormat(context).format(this)
}

fun Date.dates(days: Int): List<Date> {
    val dates = mutableListOf<Date>()
    // Inclusive range: days = 3 gives 4 dates, this date through this date+3. Each keeps this
    // date's time of day.
    for (i in 0..days) {
        val calendar = Calendar.getInstance()
        calendar.time = this
        calendar.add(Calendar.DAY_OF_YEAR, i)
        dates.add(calendar.time)
    }
    return dates
}

fun Date.subDates(days: Int): List<Date> {
    val dates = mutableListOf<Date>()
    // days = 3 gives 3 dates ending the day before this date. This date is excluded, and
    // reversed() puts the oldest first.
    for (i in 1..days) {
        val calendar = Calendar.getInstance()
        calendar.time = this
        calendar.add(Calendar.DAY_OF_YEAR, -i)
        dates.add(calendar.time)
    }
    return dates.reversed()
}

// 48 half-hour slots starting at midnight of this date
fun Date.timelineSlot(): List<Date> {
    val dates = mutableListOf<Date>()
    val calendar = Calendar.getInstance()
    calendar.time = this.getStartOfDay()
    dates.add(calendar.time)
    var i = 1
    // The post-increment runs the body for i = 1 through 47. Those 47 additions follow the
    // midnight entry, so there are 48 dates and the last is 23:30 on a day with no clock change.
    while (i++ != 48) {
        calendar.add(Calendar.MINUTE, 30)
        dates.add(calendar.time)
    }
    return dates
}

fun Date.isYesterday(): Boolean {
    val calToday = Calendar.getInstance()
    // The current time is moved back one day and only year and day-of-year are compared, so any
    // time on that calendar day matches.
    calToday.add(Calendar.DAY_OF_YEAR, -1)

    val calDate = Calendar.getInstance()
    calDate.time = this

    return calToday[Calendar.YEAR] == calDate[Calendar.YEAR] && calToday[Calendar.DAY_OF_YEAR] == calDate[Calendar.DAY_OF_YEAR]
}

fun Date.isTomorrow(): Boolean {
    val calToday = Calendar.getInstance()
    calToday.add(Calendar.DAY_OF_YEAR, 1)
    val calDate = Calendar.getInstance()
    calDate.time = this
    return calToday[Calendar.YEAR] == calDate[Calendar.YEAR] && calToday[Calendar.DAY_OF_YEAR] == calDate[Calendar.DAY_OF_YEAR]
}

/**
 * Counts from the current clock time, not from the receiver, so the result is this moment plus one
 * day.
 */
fun Date.tomorrow(): Date {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.DAY_OF_YEAR, 1)
    return calendar.time
}

/**
 * Both sides are cut to midnight, so any time within today compares equal.
 */
fun Date.isToday() = this.getStartOfDay() == Calendar.getInstance().time.getStartOfDay()


fun Date.getStartOfHour(): Date = this.adjust(minute = 0, second = 0, millisecond = 0)

fun Date.getStartOfDay(): Date = this.adjust(hour = 0, minute = 0, second = 0, millisecond = 0)

fun Date.getEndOfDay(): Date = this.adjust(hour = 23, minute = 59, second = 59, millisecond = 999)

fun Date.getStartOfMonth(): Date = this.adjust(day = 1, hour = 0, minute = 0, second = 0, millisecond = 0)

/**
 * getActualMaximum gives the real month length, for example 29 for February in a leap year.
 */
fun Date.getEndOfMonth(): Date = this.adjust(day = calendar.apply { time = this@getEndOfMonth }.getActualMaximum(
    Calendar.DAY_OF_MONTH
), hour = 23, minute = 59, second = 59, millisecond = 999)

fun Date.getStartOfYear(): Date = this.adjust(month = 1, day = 1, hour = 0, minute = 0, second = 0, millisecond = 0)

fun Date.getEndOfYear(): Date = this.adjust(month = 12, day = 31, hour = 23, minute = 59, second = 59, millisecond = 999)

fun Date.isPastDate(): Boolean {
    return this.before(Date())
}

// month is 1-based; null fields are left unchanged
fun Date.adjust(
        year: Int? = null,
        month: Int? = null,
        day: Int? = null,
        hour: Int? = null,
        minute: Int? = null,
        second: Int? = null,
        millisecond: Int? = null
): Date {
    calendar.time = this
    year?.let { calendar.set(Calendar.YEAR, it) }
    // Month 3 becomes Calendar.MONTH 2.
    month?.let { calendar.set(Calendar.MONTH, it - 1) }
    day?.let { calendar.set(Calendar.DAY_OF_MONTH, it) }
    hour?.let { calendar.set(Calendar.HOUR_OF_DAY, it) }
    minute?.let { calendar.set(Calendar.MINUTE, it) }
    second?.let { calendar.set(Calendar.SECOND, it) }
    millisecond?.let { calendar.set(Calendar.MILLISECOND, it) }
    return calendar.time
}
