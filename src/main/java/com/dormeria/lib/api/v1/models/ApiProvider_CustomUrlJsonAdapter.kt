/*
 * Reads and writes ApiProvider.CustomUrl, an object with a required name, url and integer
 * sort_key. One String delegate serves name and url, and a primitive int delegate serves sort_key.
 * As in the sibling adapters, values are gathered during the loop and checked only when the object
 * is built.
 */
package com.dormeria.lib.api.v1.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiProvider_CustomUrlJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiProvider.CustomUrl>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "url",
        "sort_key",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    /**
     * Requested for the primitive int type because sortKey is a non-null Int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "sortKey",
    )

    /**
     * Capacity 43 is 21 for "GeneratedJsonAdapter(", 21 for "ApiProvider.CustomUrl" and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ApiProvider.CustomUrl").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiProvider.CustomUrl {
        var name: String? = null
        var url: String? = null
        var sortKey: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader,
                    )
                1 ->
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "url",
                        "url",
                        reader,
                    )
                // Error messages use the property name sortKey alongside the JSON key sort_key,
                // matching the mapping in toJson.
                2 ->
                    sortKey = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sortKey",
                        "sort_key",
                        reader,
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked in order. For example {"name":"Help","url":"u"} fails at sortKey, reporting the
        // JSON name sort_key.
        return ApiProvider.CustomUrl(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            sortKey = sortKey ?: throw Util.missingProperty("sortKey", "sort_key", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiProvider.CustomUrl?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        // The Kotlin property sortKey is written under the snake_case key that fromJson reads, so
        // output read back by this adapter restores the same value.
        writer.name("sort_key")
        intAdapter.toJson(writer, value_.sortKey)
        writer.endObject()
    }
}
