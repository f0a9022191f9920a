/*
 * Declared as a fun interface so a handler in the chain can be written as a lambda.
 */
package errors

import com.dormeria.lib.api.v1.models.ApiErrorBody

/**
 * Looks at an unsuccessful backend response. Returns true when it consumed the error; the call
 * then ends as an intercepted failure and later handlers are not asked.
 */
fun interface ApiErrorHandler {
    fun handle(apiErrors: List<ApiErrorBody.ApiError>, statusCode: Int): Boolean
}
