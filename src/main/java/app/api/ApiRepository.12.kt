package app.api

import app.api2.ErrorMapper
import com.dormeria.lib.api.v1.models.ApiAuthenticatedUserResponse
import com.dormeria.lib.api.v1.models.ApiBody
import com.dormeria.lib.api.v1.models.ApiCreateLogPayPaymentMethodRequest
import com.dormeria.lib.api.v1.models.ApiLogPayUrlResponse
import com.dormeria.lib.api.v1.models.ApiProviderNotificationSettingsResponse
import com.dormeria.lib.api.v1.models.ApiTicketingVoucherResponse
import com.dormeria.lib.api.v1.models.ApiUpdatePhoneNumberRequest
import java.util.concurrent.CancellationException
import logging.LogLevel
import logging.Logger
import okhttp3.ResponseBody
import payment.PaymentMethodData
import session.SessionStore

/**
 * Each call sends authHeaderOf(this) and returns an ApiResult. Cancellation is the only exception
 * that escapes.
 */
public class ApiRepository(
    private val api: ApiService,
    private val errorHandler: ErrorMapper,
    private val sessionStore: SessionStore,
    private val errorCodes: Set<Short>
) : IokiService {

    override suspend fun getTicketingVoucher(voucherId: String): ApiResult<ApiTicketingVoucherResponse> {
        return try {
            val httpResponse = api.getTicketingVoucher(
                authorization = authHeaderOf(this),
                voucherId = voucherId
            )
            if (httpResponse.isSuccessful()) {
                // The guard skips building the URL string when debug logging is off.
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: " + httpResponse.raw().request().url())
                }
                val body = httpResponse.body()
                // Meta is present only for an ApiBody wrapper. Plain or raw bodies give null meta.
                val meta = (body as? ApiBody<*>)?.b()
                ApiResult.Success(convertBody<ApiTicketingVoucherResponse>(body), meta)
            } else {
                // Non-2xx responses are mapped using errorCodes, without going through the catch
                // path.
                ResultMapper.mapError(httpResponse, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            // Rethrow cancellation so the coroutine actually stops. Without this line, the catch
            // below would turn it into an UnknownFailure result.
            if (e is CancellationException) throw e
            if (ResultMapper.isNetworkException(e)) ApiResult.Failure.NetworkFailure(e) else ApiResult.Failure.UnknownFailure(e)
        }
    }

    override suspend fun createLogPayUrl(paymentMethod: PaymentMethodData): ApiResult<ApiLogPayUrlResponse> {
        return try {
            val httpResponse = api.createLogPayPaymentMethod(
                authorization = authHeaderOf(this),
                body = ApiBody(ApiCreateLogPayPaymentMethodRequest(paymentMethod))
            )
            if (httpResponse.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: " + httpResponse.raw().request().url())
                }
                val body = httpResponse.body()
                val meta = (body as? ApiBody<*>)?.b()
                ApiResult.Success(convertBody<ApiLogPayUrlResponse>(body), meta)
            } else {
                ResultMapper.mapError(httpResponse, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            if (ResultMapper.isNetworkException(e)) ApiResult.Failure.NetworkFailure(e) else ApiResult.Failure.UnknownFailure(e)
        }
    }

    override suspend fun getProviderNotificationSettings(): ApiResult<List<ApiProviderNotificationSettingsResponse>> {
        return try {
            val httpResponse = api.getProviderNotificationSettings(
                authorization = authHeaderOf(this)
            )
            if (httpResponse.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: " + httpResponse.raw().request().url())
                }
                val body = httpResponse.body()
                val meta = (body as? ApiBody<*>)?.b()
                ApiResult.Success(convertBody<List<ApiProviderNotificationSettingsResponse>>(body), meta)
            } else {
                ResultMapper.mapError(httpResponse, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            if (ResultMapper.isNetworkException(e)) ApiResult.Failure.NetworkFailure(e) else ApiResult.Failure.UnknownFailure(e)
        }
    }

    override suspend fun updatePhoneNumber(request: ApiUpdatePhoneNumberRequest): ApiResult<ApiAuthenticatedUserResponse> {
        return try {
            val httpResponse = api.updatePhoneNumber(
                authorization = authHeaderOf(this),
                body = ApiBody(request)
            )
            if (httpResponse.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: " + httpResponse.raw().request().url())
                }
                val body = httpResponse.body()
                val meta = (body as? ApiBody<*>)?.b()
                ApiResult.Success(convertBody<ApiAuthenticatedUserResponse>(body), meta)
            } else {
                ResultMapper.mapError(httpResponse, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            if (ResultMapper.isNetworkException(e)) ApiResult.Failure.NetworkFailure(e) else ApiResult.Failure.UnknownFailure(e)
        }
    }

    // Converts a response body, either plain, wrapped in ApiBody or raw, to the expected type.
    private inline fun <reified T : Any> convertBody(body: Any?): T {
        val converted: T? = when (body) {
            // A null body converts only when T is Unit. For any other T the safe cast gives null,
            // so the throw below fires.
            null -> Unit as? T
            is T -> body
            is ApiBody<*> -> {
                val data = body.a()
                when {
                    // A payload that already has type T wins over the String fallback, so a String
                    // payload is returned as is.
                    data is T -> data
                    // Any payload is accepted for String by calling toString(). A null payload
                    // becomes the text "null".
                    T::class.java == String::class.java -> data.toString() as T
                    else -> null
                }
            }
            is ResponseBody -> when {
                // OkHttp's string() and bytes() read the stream to the end and close it, so a
                // ResponseBody can be converted only once.
                T::class.java == String::class.java -> body.string() as T
                T::class.java == ByteArray::class.java -> body.bytes() as T
                else -> null
            }
            else -> null
        }
        // Inside the callers this throw is caught by their catch block and returned as a failure
        // result, not propagated.
        return converted ?: throw IllegalArgumentException("Failed to convert body '$body' to type " + T::class.java)
    }

}
