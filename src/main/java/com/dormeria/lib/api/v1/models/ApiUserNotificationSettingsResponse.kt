/*
 * Stored notification settings: their id and the channels they list.
 */
package com.dormeria.lib.api.v1.models

import types.CallbackResult

data class ApiUserNotificationSettingsResponse(val id: String, val channels: List<CallbackResult>)
