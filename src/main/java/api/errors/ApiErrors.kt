package api.errors

import com.dormeria.lib.api.v1.models.ApiErrorBody

/** The first error that carries a message to show, or null. */
internal fun findApiError(apiErrors: List<ApiErrorBody.ApiError>): ApiErrorBody.ApiError? =
    apiErrors.firstOrNull { it.message.isNotBlank() }
