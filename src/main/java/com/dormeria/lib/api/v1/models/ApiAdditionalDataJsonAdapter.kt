/*
 * Reads and writes ApiAdditionalData as a JSON object with two snake_case keys. fromJson matches
 * each name against a prebuilt options table, passes each matching value to one shared Boolean
 * adapter, skips any other name, and builds the data class once the object is closed. toJson
 * delegates to writeAdditionalData, which writes the same two keys in a fixed order.
 */
package com.dormeria.lib.api.v1.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiAdditionalDataJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAdditionalData>() {
    /**
     * selectName returns positions in this order: 0 is the push flag and 1 is the message center
     * flag.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("marketing_automation_push_channel_enabled", "marketing_automation_message_center_channel_enabled")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "marketingAutomationPushChannelEnabled")

    override fun fromJson(reader: JsonReader): ApiAdditionalData {
        reader.beginObject()
        var marketingAutomationPushChannelEnabled: Boolean? = null
        var marketingAutomationMessageCenterChannelEnabled: Boolean? = null
        // If a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> marketingAutomationPushChannelEnabled = nullableBooleanAdapter.fromJson(reader)
                1 -> marketingAutomationMessageCenterChannelEnabled = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone would leave the value unread, so the next hasNext and
                    // selectName step would land on a value instead of a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There is no missing-property check here: a flag whose key never appeared stays null.
        return ApiAdditionalData(
            marketingAutomationPushChannelEnabled = marketingAutomationPushChannelEnabled,
            marketingAutomationMessageCenterChannelEnabled = marketingAutomationMessageCenterChannelEnabled
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiAdditionalData?) {
        writeAdditionalData(writer, value)
    }

    fun writeAdditionalData(writer: JsonWriter, data: ApiAdditionalData?) {
        if (data == null) {
            // A null object is rejected; a caller that needs JSON null must wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("marketing_automation_push_channel_enabled")
        nullableBooleanAdapter.toJson(writer, data.marketingAutomationPushChannelEnabled)
        writer.name("marketing_automation_message_center_channel_enabled")
        nullableBooleanAdapter.toJson(writer, data.marketingAutomationMessageCenterChannelEnabled)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ApiAdditionalData" + ")"
    }
}
