/*
 * Reports whether any API error in the list carries one of the two terms-not-accepted codes; an
 * empty list yields false.
 */
package app.tos

import apierrors.ApiErrorCode
import com.dormeria.lib.api.v1.models.ApiErrorBody

fun List<ApiErrorBody.ApiError>.hasTosError(): Boolean {
  return this.containsTosError()
}

private fun List<ApiErrorBody.ApiError>.containsTosError(): Boolean {
  return this.any { term: ApiErrorBody.ApiError ->
    val value = term.code
    value == ApiErrorCode.CURRENT_TERMS_NOT_ACCEPTED.value ||
            value == ApiErrorCode.TERMS_NOT_ACCEPTED.value
  }
}
