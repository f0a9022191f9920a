/*
 * Holds two optional marketing channel flags that are read from snake_case JSON keys by
 * ApiAdditionalDataJsonAdapter.
 */
package com.dormeria.lib.api.v1.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Deprecated("This json adapter was auto generated, but exists as it's own file for historical reasons; it will be " +
    "moved into the models module as a non-public Json adapter in an upcoming refactoring.")
/**
 * Both properties are nullable, so an absent key leaves the flag null instead of failing the read.
 */
data class ApiAdditionalData(
    @Json(name = "marketing_automation_push_channel_enabled") val marketingAutomationPushChannelEnabled: Boolean?,
    @Json(name = "marketing_automation_message_center_channel_enabled") val marketingAutomationMessageCenterChannelEnabled: Boolean?,
)
