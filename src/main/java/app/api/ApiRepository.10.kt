package app.api

import com.dormeria.lib.api.v1.models.ApiBody
import com.dormeria.lib.api.v1.models.ApiFailedPaymentRequest
import com.dormeria.lib.api.v1.models.ApiFailedPaymentResponse
import com.dormeria.lib.api.v1.models.ApiPaymentMethodCreationRequest
import com.dormeria.lib.api.v1.models.ApiPaymentMethodResponse
import com.dormeria.lib.api.v1.models.ApiPersonalDiscountResponse
import com.dormeria.lib.api.v1.models.ApiRideResponse
import app.api2.ErrorMapper
import java.util.concurrent.CancellationException
import logging.LogLevel
import logging.Logger
import okhttp3.ResponseBody
import session.SessionStore

/**
 * Each call turns exceptions into ApiResult failures, apart from cancellation. Errors that are not
 * Exceptions are not caught.
 */
public class ApiRepository(
    private val api: ApiEndpoints,
    private val errorMapper: ErrorMapper,
    private val sessionStore: SessionStore,
    private val errorCodes: Set<String>,
) : ApiService {

    override suspend fun getRide(rideId: String): ApiResult<ApiRideResponse> {
        try {
            // The auth header is fetched inside the try, so an exception while building it becomes
            // a failure result like a request error.
            val response = api.fetchRide(
                authHeader = getAuthHeader(),
                rideId = rideId,
            )

            if (response.isSuccessful()) {
                // The level check comes first, so the request URL is only formatted into a string
                // when debug output is enabled.
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }
                val responseBody: Any? = response.body()
                val apiBody = responseBody as? ApiBody<*>

                // Unwrap the payload from an ApiBody envelope or a raw ResponseBody
                val body = when {
                    // A null body yields null here because the cast only succeeds when the target
                    // type is Unit, so a successful response with no body fails the require below.
                    responseBody == null -> Unit as? ApiRideResponse
                    responseBody is ApiRideResponse -> responseBody
                    // An enveloped payload is taken from data; if data is not the target type,
                    // this yields null and the require below fails.
                    apiBody != null -> apiBody.data as? ApiRideResponse
                        ?: if (ApiRideResponse::class.java == String::class.java) apiBody.data.toString() as ApiRideResponse else null
                    // A raw ResponseBody is only read when the target is String or ByteArray; any
                    // other target yields null.
                    responseBody is ResponseBody -> when {
                        ApiRideResponse::class.java == String::class.java -> responseBody.string() as ApiRideResponse
                        ApiRideResponse::class.java == ByteArray::class.java -> responseBody.bytes() as ApiRideResponse
                        else -> null
                    }
                    else -> null
                }

                // The require throws inside the try, so an unconvertible body reaches the catch
                // below and comes back as a failure result instead of escaping to the caller.
                require(body != null) { "Failed to convert body '$responseBody' to type ${ApiRideResponse::class.java}" }

                // meta is only present when the response came in an ApiBody envelope; otherwise it
                // is null.
                return ApiResult.Success(data = body, meta = apiBody?.meta)
            } else {
                // Unsuccessful status codes do not throw; they are mapped to a result using the
                // injected error mapper and errorCodes.
                return mapErrorResponse<ApiRideResponse>(
                    response = response,
                    errorMapper = errorMapper,
                    errorCodes = errorCodes,
                )
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the calling coroutine still cancels; kotlinx.coroutines'
            // CancellationException is this same JVM class, so it would otherwise be turned into a
            // failure result.
            if (e is CancellationException) {
                throw e
            }

            // Exceptions that isNetworkException accepts become NetworkFailure; every other
            // exception becomes UnknownFailure.
            return if (isNetworkException(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    override suspend fun submitFailedPayment(request: ApiFailedPaymentRequest): ApiResult<ApiFailedPaymentResponse> {
        try {
            // The request is wrapped in an ApiBody envelope before it is sent, and the same
            // envelope may come back in the response.
            val response = api.postFailedPayment(
                authHeader = getAuthHeader(),
                request = ApiBody(request),
            )

            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }
                val responseBody: Any? = response.body()
                val apiBody = responseBody as? ApiBody<*>

                // Unwrap the payload from an ApiBody envelope or a raw ResponseBody
                val body = when {
                    responseBody == null -> Unit as? ApiFailedPaymentResponse
                    responseBody is ApiFailedPaymentResponse -> responseBody
                    apiBody != null -> apiBody.data as? ApiFailedPaymentResponse
                        ?: if (ApiFailedPaymentResponse::class.java == String::class.java) apiBody.data.toString() as ApiFailedPaymentResponse else null
                    responseBody is ResponseBody -> when {
                        ApiFailedPaymentResponse::class.java == String::class.java -> responseBody.string() as ApiFailedPaymentResponse
                        ApiFailedPaymentResponse::class.java == ByteArray::class.java -> responseBody.bytes() as ApiFailedPaymentResponse
                        else -> null
                    }
                    else -> null
                }

                require(body != null) { "Failed to convert body '$responseBody' to type ${ApiFailedPaymentResponse::class.java}" }

                return ApiResult.Success(data = body, meta = apiBody?.meta)
            } else {
                return mapErrorResponse<ApiFailedPaymentResponse>(
                    response = response,
                    errorMapper = errorMapper,
                    errorCodes = errorCodes,
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }

            return if (isNetworkException(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    override suspend fun createPaymentMethod(token: String): ApiResult<ApiPaymentMethodResponse> {
        try {
            // The token is the only value supplied in Details; the two other Details fields are
            // sent as null.
            val response = api.postPaymentMethod(
                authHeader = getAuthHeader(),
                request = ApiBody(
                    ApiPaymentMethodCreationRequest(
                        "stripe",
                        ApiPaymentMethodCreationRequest.Details(
                            token,
                            null,
                            null,
                        ),
                    ),
                ),
            )

            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }
                val responseBody: Any? = response.body()
                val apiBody = responseBody as? ApiBody<*>

                // Unwrap the payload from an ApiBody envelope or a raw ResponseBody
                val body = when {
                    responseBody == null -> Unit as? ApiPaymentMethodResponse
                    responseBody is ApiPaymentMethodResponse -> responseBody
                    apiBody != null -> apiBody.data as? ApiPaymentMethodResponse
                        ?: if (ApiPaymentMethodResponse::class.java == String::class.java) apiBody.data.toString() as ApiPaymentMethodResponse else null
                    responseBody is ResponseBody -> when {
                        ApiPaymentMethodResponse::class.java == String::class.java -> responseBody.string() as ApiPaymentMethodResponse
                        ApiPaymentMethodResponse::class.java == ByteArray::class.java -> responseBody.bytes() as ApiPaymentMethodResponse
                        else -> null
                    }
                    else -> null
                }

                require(body != null) { "Failed to convert body '$responseBody' to type ${ApiPaymentMethodResponse::class.java}" }

                return ApiResult.Success(data = body, meta = apiBody?.meta)
            } else {
                return mapErrorResponse<ApiPaymentMethodResponse>(
                    response = response,
                    errorMapper = errorMapper,
                    errorCodes = errorCodes,
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }

            return if (isNetworkException(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    override suspend fun getPersonalDiscounts(): ApiResult<List<ApiPersonalDiscountResponse>> {
        try {
            val response = api.fetchPersonalDiscounts(
                authHeader = getAuthHeader(),
            )

            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }
                val responseBody: Any? = response.body()
                val apiBody = responseBody as? ApiBody<*>

                // Unwrap the payload from an ApiBody envelope or a raw ResponseBody
                val body = when {
                    responseBody == null -> Unit as? List<ApiPersonalDiscountResponse>
                    // Element types are erased at runtime, so only the list itself is checked
                    // here; the elements are not checked against ApiPersonalDiscountResponse at
                    // this point.
                    responseBody is List<*> -> responseBody as List<ApiPersonalDiscountResponse>
                    apiBody != null -> apiBody.data as? List<ApiPersonalDiscountResponse>
                        ?: if (List::class.java == String::class.java) apiBody.data.toString() as List<ApiPersonalDiscountResponse> else null
                    responseBody is ResponseBody -> when {
                        List::class.java == String::class.java -> responseBody.string() as List<ApiPersonalDiscountResponse>
                        // The List class is compared here, not the element type, so this raw-body
                        // branch is decided for the list as a whole.
                        List::class.java == ByteArray::class.java -> responseBody.bytes() as List<ApiPersonalDiscountResponse>
                        else -> null
                    }
                    else -> null
                }

                require(body != null) { "Failed to convert body '$responseBody' to type ${List::class.java}" }

                return ApiResult.Success(data = body, meta = apiBody?.meta)
            } else {
                return mapErrorResponse<List<ApiPersonalDiscountResponse>>(
                    response = response,
                    errorMapper = errorMapper,
                    errorCodes = errorCodes,
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }

            return if (isNetworkException(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

}
