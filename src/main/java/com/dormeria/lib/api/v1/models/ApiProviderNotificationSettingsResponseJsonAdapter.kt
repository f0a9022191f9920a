/*
 * Reads and writes ApiProviderNotificationSettingsResponse as a JSON object with four required
 * keys, using a shared String delegate and a list delegate obtained from the given Moshi. fromJson
 * collects the values into locals and builds the response only after the closing brace. toJson
 * writes the same four keys back in table order.
 */
package com.dormeria.lib.api.v1.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import types.CallbackResult

internal class ApiProviderNotificationSettingsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiProviderNotificationSettingsResponse>() {
    /**
     * Branch numbers in fromJson are the positions here: id 0, type 1, name 2, channels 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "type",
        "name",
        "channels",
    )

    /**
     * Shared by id, type and name, because all three are non-null strings; the "id" argument only
     * labels Moshi's lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    private val listOfCallbackResultAdapter: JsonAdapter<List<CallbackResult>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            CallbackResult::class.java,
        ),
        emptySet(),
        "channels",
    )

    /**
     * Capacity 61 is 21 for "GeneratedJsonAdapter(", 39 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(").append("ApiProviderNotificationSettingsResponse").append(')')
    }

    /**
     * All four fields are required, so any explicit null fails inside the loop and any missing key
     * fails when the result is built.
     */
    override fun fromJson(reader: JsonReader): ApiProviderNotificationSettingsResponse {
        var id: String? = null
        var type: String? = null
        var name: String? = null
        var channels: List<CallbackResult>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A non-string value fails inside the delegate before the null check is reached.
                0 ->
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )
                1 ->
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader,
                    )
                2 ->
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader,
                    )
                3 ->
                    channels = listOfCallbackResultAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "channels",
                        "channels",
                        reader,
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue drops the entire value, including nested content, so unknown keys
                    // are ignored whatever their shape.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order. For example {"id":"a","name":"n","channels":[]} fails at
        // type, because that is the first required value still null.
        return ApiProviderNotificationSettingsResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            channels = channels ?: throw Util.missingProperty("channels", "channels", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiProviderNotificationSettingsResponse?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // Every property is non-null, so all four keys are always written with real values.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("channels")
        listOfCallbackResultAdapter.toJson(writer, value_.channels)
        writer.endObject()
    }
}
