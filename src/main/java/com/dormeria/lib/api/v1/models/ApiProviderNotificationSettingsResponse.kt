/*
 * Holds one provider notification setting as read from JSON: identifiers, a name and its channels.
 */
package com.dormeria.lib.api.v1.models

import com.squareup.moshi.JsonClass
import types.CallbackResult

@Deprecated("")
@JsonClass(generateAdapter = true)
public data class ApiProviderNotificationSettingsResponse(

    val id: String,

    val type: String,

    val name: String,

    val channels: List<CallbackResult>,
)
