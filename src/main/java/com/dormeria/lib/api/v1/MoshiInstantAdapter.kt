/*
 * Converts Instant values to and from ISO offset date-time strings: reading accepts any offset,
 * and writing always uses UTC.
 */
package com.dormeria.lib.api.v1

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class MoshiInstantAdapter : JsonAdapter<Instant>() {
    @FromJson
    override fun fromJson(reader: JsonReader): Instant? {
        // readJsonValue consumes the whole next value, so JSON null gives null and any non-string
        // value throws IllegalArgumentException.
        return when (val rawValue = reader.readJsonValue()) {
            null -> null
            is String -> isoOffsetFormatter.parse(rawValue, Instant::from)
            else -> throw IllegalArgumentException("Can't parse $rawValue (${rawValue::class.java}) to Instant")
        }
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: Instant?) {
        // A null Instant reaches the writer as a null string, which is written as JSON null; the
        // UTC offset prints as Z.
        writer.value(value?.let { isoOffsetFormatter.format(ZonedDateTime.ofInstant(it, ZoneId.of("UTC"))) })
    }
    private companion object {
        val isoOffsetFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
    }
}
