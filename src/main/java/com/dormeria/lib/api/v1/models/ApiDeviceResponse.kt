/*
 * A device as the backend returns it: its id and push token.
 */
package com.dormeria.lib.api.v1.models

data class ApiDeviceResponse(val id: String, val pushToken: String)
