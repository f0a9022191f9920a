/*
 * Converts LocalDate values to and from JSON strings using the shared IsoDateFormats formatter,
 * handling null and non-string input the same way as the Instant adapter.
 */
package com.dormeria.lib.api.v1

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import dates.IsoDateFormats
import java.time.LocalDate

class MoshiLocalDateAdapter : JsonAdapter<LocalDate>() {
    @FromJson
    override fun fromJson(reader: JsonReader): LocalDate? {
        // A JSON null yields null; numbers, booleans, objects and arrays throw
        // IllegalArgumentException naming the value and its class.
        return when (val rawValue = reader.readJsonValue()) {
            null -> null
            is String -> IsoDateFormats.formatter().parse(rawValue, LocalDate::from)
            else -> throw IllegalArgumentException("Can't parse $rawValue (${rawValue::class.java}) to LocalDate")
        }
    }
    @ToJson
    override fun toJson(writer: JsonWriter, value: LocalDate?) {
        writer.value(value?.let { IsoDateFormats.formatter().format(value) })
    }
}
