/*
 * Carries the device's push token in a request body.
 */
package com.dormeria.lib.api.v1.models

data class ApiDeviceRequest(val pushToken: String)
