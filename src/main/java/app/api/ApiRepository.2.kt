package app.api

import com.dormeria.lib.api.v1.models.ApiBody
import com.dormeria.lib.api.v1.models.ApiBootstrapResponse
import com.dormeria.lib.api.v1.models.ApiCaptchaRequest
import com.dormeria.lib.api.v1.models.ApiDeviceRequest
import com.dormeria.lib.api.v1.models.ApiDeviceResponse
import com.dormeria.lib.api.v1.models.ApiRenewTicketingVoucherRequest
import com.dormeria.lib.api.v1.models.ApiRideResponse
import com.dormeria.lib.api.v1.models.ApiTicketingVoucherResponse
import app.api2.ErrorMapper
import java.util.concurrent.CancellationException
import logging.LogLevel
import logging.Logger
import okhttp3.ResponseBody
import session.SessionStore

/**
 * Each call wraps its request in ApiBody and returns an ApiResult: Success on a 2xx response, the
 * mapped error from handleErrorResponse otherwise, and NetworkFailure or UnknownFailure on
 * exceptions.
 */
class ApiRepository(
    @PublishedApi internal val api: ApiService,
    @PublishedApi internal val errorHandler: ErrorMapper,
    @PublishedApi internal val sessionStore: SessionStore,
    @PublishedApi internal val errorCodes: Set<BackendErrorCodeType>,
) : BackendService {

    override suspend fun registerDevice(
        body: ApiDeviceRequest,
    ): ApiResult<ApiDeviceResponse> {
        return try {
            val response = api.registerDevice(
                authHeader = authHeaderOf(this),
                body = ApiBody(body),
            )
            if (response.isSuccessful) {
                // Checking the level first avoids building the URL string when debug logging is
                // off.
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.debug(Logger, "Successful: ${response.rawResponse.request.url}")
                }

                val unwrappedBody = response.body
                // Meta is taken from the envelope before unwrapping, because convertBody returns
                // only the payload. A body that is not an ApiBody gives null meta.
                val meta = (unwrappedBody as? ApiBody<*>)?.meta
                val data = convertBody<ApiDeviceResponse>(unwrappedBody)

                return ApiResult.Success(data = data, meta = meta)
            } else {
                handleErrorResponse(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            // Coroutine cancellation must propagate, so it is rethrown before the generic catch
            // can turn it into an UnknownFailure and let a cancelled caller carry on.
            if (e is CancellationException) throw e
            if (e.isNetworkError()) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    override suspend fun renewTicketingVoucher(
        voucherId: String,
        body: ApiRenewTicketingVoucherRequest,
    ): ApiResult<ApiTicketingVoucherResponse> {
        return try {
            val response = api.renewTicketingVoucher(
                authHeader = authHeaderOf(this),
                voucherId = voucherId,
                body = ApiBody(body),
            )
            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.debug(Logger, "Successful: ${response.rawResponse.request.url}")
                }

                val unwrappedBody = response.body
                val meta = (unwrappedBody as? ApiBody<*>)?.meta
                val data = convertBody<ApiTicketingVoucherResponse>(unwrappedBody)

                return ApiResult.Success(data = data, meta = meta)
            } else {
                handleErrorResponse(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            if (e.isNetworkError()) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    override suspend fun getActiveRide(): ApiResult<ApiRideResponse> {
        return try {
            val response = api.getActiveRide(
                authHeader = authHeaderOf(this),
            )
            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.debug(Logger, "Successful: ${response.rawResponse.request.url}")
                }

                val unwrappedBody = response.body
                val meta = (unwrappedBody as? ApiBody<*>)?.meta
                val data = convertBody<ApiRideResponse>(unwrappedBody)

                return ApiResult.Success(data = data, meta = meta)
            } else {
                handleErrorResponse(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            if (e.isNetworkError()) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    override suspend fun submitCaptcha(captchaToken: String, request: ApiCaptchaRequest): ApiResult<Unit> {
        return try {
            // Unlike the other calls, this request sends the captcha token and no auth header.
            val response = api.submitCaptcha(
                captchaToken = captchaToken,
                request = ApiBody(request),
            )
            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.debug(Logger, "Successful: ${response.rawResponse.request.url}")
                }

                val unwrappedBody = response.body
                val meta = (unwrappedBody as? ApiBody<*>)?.meta
                val data = convertBody<Unit>(unwrappedBody)

                return ApiResult.Success(data = data, meta = meta)
            } else {
                handleErrorResponse(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            if (e.isNetworkError()) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    override suspend fun getBootstrap(): ApiResult<ApiBootstrapResponse> {
        return try {
            val response = api.getBootstrap(
                authHeader = authHeaderOf(this),
            )
            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.debug(Logger, "Successful: ${response.rawResponse.request.url}")
                }

                val unwrappedBody = response.body
                val meta = (unwrappedBody as? ApiBody<*>)?.meta
                val data = convertBody<ApiBootstrapResponse>(unwrappedBody)

                return ApiResult.Success(data = data, meta = meta)
            } else {
                handleErrorResponse(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            if (e.isNetworkError()) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    // Unwraps a response body into the expected type; an ApiBody yields its data,
    // a raw ResponseBody is read only when a String or ByteArray is expected.
    private inline fun <reified T : Any> convertBody(body: Any?): T {
        val data: T? = when (body) {
            // An empty body converts only when Unit is expected, as with submitCaptcha. For any
            // other type the cast gives null and the conversion throws.
            null -> Unit as? T
            is T -> body as T
            is ApiBody<*> -> when {
                body.data is T -> body.data as T
                // When a String is wanted but the payload is some other type, its toString() is
                // returned rather than failing.
                T::class.java == String::class.java -> body.data.toString() as T
                else -> null
            }
            is ResponseBody -> when {
                // string() and bytes() consume the OkHttp body, so it can be read only once.
                T::class.java == String::class.java -> body.string() as T
                T::class.java == ByteArray::class.java -> body.bytes() as T
                else -> null
            }
            else -> null
        }
        // A failed conversion is thrown inside the caller's try, so its catch block reports it as
        // a Failure result instead of it escaping.
        return data ?: throw IllegalArgumentException("Failed to convert body '$body' to type ${T::class.java}")
    }
}
