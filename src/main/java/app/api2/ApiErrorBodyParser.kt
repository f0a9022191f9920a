/*
 * Extracts ApiError entries from an HTTP error body through Retrofit's ApiErrorBody converter;
 * parse screens out bodies that cannot be parsed and parseErrors turns conversion failures into an
 * empty list after logging.
 */
package app.api2

import com.dormeria.lib.api.v1.models.ApiErrorBody
import com.dormeria.lib.api.v1.models.ApiErrorBody.ApiError
import java.io.EOFException
import logging.LogLevel
import logging.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class ApiErrorBodyParser(retrofit: Retrofit) : ErrorMapper {
    private val bodyConverter: Converter<ResponseBody, ApiErrorBody> = retrofit.responseBodyConverter(ApiErrorBody::class.java, emptyArray())

    override fun parse(body: ResponseBody?): List<ApiError> {
        return when {
            body == null -> emptyList()
            // A length of -1 means unknown, which is not zero, so such bodies still go on to
            // parsing.
            body.contentLength() == 0L -> emptyList()
            // MediaType equality compares the full type string, so only this exact type with its
            // charset is parsed; plain application/json yields an empty list.
            body.contentType() != "application/json; charset=utf-8".toMediaType() -> emptyList()
            else -> parseErrors(body)
        }
    }

    private fun parseErrors(body: ResponseBody): List<ApiError> {
        return try {
            // A null conversion result or a null errors field also gives an empty list.
            bodyConverter.convert(body)?.errors ?: emptyList()
        } catch (e: EOFException) {
            if (body.string().isNotBlank()) { // Only log if the response body isn't blank
                if (Logger.isLoggable(LogLevel.ERROR)) {
                    Logger.error(body, "Failed to parse error body: ${body.string()}", e)
                }
            }

            emptyList()
        } catch (e: Exception) {
            if (Logger.isLoggable(LogLevel.ERROR)) {
                Logger.error(body, "Failed to convert error body: ${body.string()}", e)
            }
            emptyList()
        }
    }
}
