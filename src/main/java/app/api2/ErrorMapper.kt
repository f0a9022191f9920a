/*
 * Turns an error response body, possibly null, into a list of API errors.
 */
package app.api2

import com.dormeria.lib.api.v1.models.ApiErrorBody.ApiError
import okhttp3.ResponseBody

/** Reads the API errors from an unsuccessful response's body. */
interface ErrorMapper {
    fun parse(body: ResponseBody?): List<ApiError>
}
