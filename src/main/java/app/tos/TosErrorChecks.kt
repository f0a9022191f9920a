package app.tos

import api.ApiResult
import apierrors.ApiErrorCode

fun List<ApiResult.ApiError>.hasTosError(): Boolean {
  return this.containsTosError()
}

private fun List<ApiResult.ApiError>.containsTosError(): Boolean {
  // True if any error has either terms code; an empty list gives false.
  return this.any { term: ApiResult.ApiError ->
    val value = term.code
    value == ApiErrorCode.CURRENT_TERMS_NOT_ACCEPTED.value ||
            value == ApiErrorCode.TERMS_NOT_ACCEPTED.value
  }
}
