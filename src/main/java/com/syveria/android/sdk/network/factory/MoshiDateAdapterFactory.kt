package com.syveria.android.sdk.network.factory

import com.syveria.android.sdk.utils.SERVER_DATE_FORMAT
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates of the servers' JSON, read and written in SERVER_DATE_FORMAT: UTC, as its 'Z' says.
 */
class MoshiDateAdapterFactory : JsonAdapter<Date>() {

    override fun fromJson(reader: JsonReader): Date? {
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
        val text = reader.nextString()
        return try {
            format().parse(text)
        } catch (e: ParseException) {
            throw JsonDataException("Expected a date like $SERVER_DATE_FORMAT but was $text at path ${reader.path}", e)
        }
    }

    override fun toJson(writer: JsonWriter, value: Date?) {
        if (value == null) writer.nullValue() else writer.value(format().format(value))
    }

    // SimpleDateFormat is not thread-safe, so each call gets its own.
    private fun format() = SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
}
