/*
 * The error list itself may be null as well as empty.
 */
package com.dormeria.lib.api.v1.models

/**
 * The body of an unsuccessful response.
 */
data class ApiErrorBody(val errors: List<ApiError>?) {
    data class ApiError(val code: String, val message: String)
}
