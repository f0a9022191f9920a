/*
 * Carries the notification channels to store for the user.
 */
package com.dormeria.lib.api.v1.models

import types.CallbackResult

data class ApiUpdateUserNotificationSettingsRequest(val channels: List<CallbackResult>)
