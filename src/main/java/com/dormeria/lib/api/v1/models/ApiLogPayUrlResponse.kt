package com.dormeria.lib.api.v1.models

/**
 * The LogPay page the app opens.
 */
data class ApiLogPayUrlResponse(val url: String)
