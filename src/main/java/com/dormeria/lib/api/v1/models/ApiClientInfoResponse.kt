package com.dormeria.lib.api.v1.models

/**
 * The app as the backend knows it from the client headers.
 */
data class ApiClientInfoResponse(val identifier: String, val version: String)
