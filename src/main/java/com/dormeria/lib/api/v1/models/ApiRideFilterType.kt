/*
 * Each queryValue is the constant's name in lowercase, e.g. FAILED_PAYMENTS gives
 * "failed_payments".
 */
package com.dormeria.lib.api.v1.models

/**
 * Which rides a ride list holds; [queryValue] is the filter as the backend reads it.
 */
enum class ApiRideFilterType(val queryValue: String) {
    ACTIVE("active"),
    PAST("past"),
    FAILED_PAYMENTS("failed_payments"),
}
