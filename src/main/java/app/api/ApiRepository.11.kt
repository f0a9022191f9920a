package app.api

import com.dormeria.lib.api.v1.models.ApiBody
import com.dormeria.lib.api.v1.models.ApiLogPayAccountRequest
import com.dormeria.lib.api.v1.models.ApiLogPayUrlResponse
import com.dormeria.lib.api.v1.models.ApiPhoneVerificationRequest
import com.dormeria.lib.api.v1.models.ApiPhoneVerificationResponse
import com.dormeria.lib.api.v1.models.ApiRideSeriesRequest
import com.dormeria.lib.api.v1.models.ApiRideSeriesResponse
import com.dormeria.lib.api.v1.models.ApiTicketingShopConfigurationResponse
import errors.ErrorHandler
import java.util.concurrent.CancellationException
import logging.LogLevel
import logging.Logger
import okhttp3.ResponseBody
import session.SessionStore

/**
 * Implements ApiGateway without letting exceptions escape. A 2xx response becomes Success, any
 * other status goes to mapErrorResponse, and anything thrown becomes NetworkFailure or
 * UnknownFailure. Coroutine cancellation is the one exception that is rethrown.
 */
internal class ApiRepository(
    private val api: ApiService,
    private val errorHandler: ErrorHandler,
    private val sessionStore: SessionStore,
    private val errorCodes: Set<ErrorCodeMapping>,
) : ApiGateway {

    override suspend fun createRideSeries(
        rideId: String,
        request: ApiRideSeriesRequest,
    ): ApiResult<ApiRideSeriesResponse> {
        // The try covers the call, the body conversion and the error mapping. A conversion failure
        // therefore comes back as a failure result instead of reaching the caller.
        try {
            val response = api.createRideSeries(
                authorization = authHeaderOf(this),
                rideId = rideId,
                createRideSeriesRequest = ApiBody(request),
            )

            // isSuccessful covers status codes 200 to 299 only. Everything else, including
            // redirects that were not followed, is handled by mapErrorResponse.
            return when {
                response.isSuccessful -> {
                    // Checking the level first avoids building the URL string when debug logging
                    // is off.
                    if (Logger.isLoggable(LogLevel.DEBUG)) {
                        Logger.log(Logger, "Successful: ${response.raw().request.url}")
                    }
                    // The body is typed as Any? so the when below can test its runtime type,
                    // whatever type the service declares.
                    val body: Any? = response.body()
                    // meta exists only when the payload came wrapped in ApiBody. A bare payload
                    // gives Success with a null meta.
                    val meta = (body as? ApiBody<*>)?.meta
                    // The payload may arrive as is, wrapped in an ApiBody, or as a raw ResponseBody
                    val data: ApiRideSeriesResponse = when (body) {
                        // A missing body, or a body of any other type, falls through to the
                        // IllegalArgumentException. The catch below turns that into a failure
                        // result, so a 2xx response can still end as a failure.
                        null -> null
                        is ApiRideSeriesResponse -> body
                        is ApiBody<*> -> when {
                            body.data is ApiRideSeriesResponse -> body.data as ApiRideSeriesResponse
                            ApiRideSeriesResponse::class == String::class -> body.data.toString() as ApiRideSeriesResponse
                            else -> null
                        }
                        is ResponseBody -> when {
                            ApiRideSeriesResponse::class == String::class -> body.string() as ApiRideSeriesResponse
                            ApiRideSeriesResponse::class == ByteArray::class -> body.bytes() as ApiRideSeriesResponse
                            else -> null
                        }
                        else -> null
                    }
                        ?: throw IllegalArgumentException(
                            "Failed to convert body '$body' to type ${ApiRideSeriesResponse::class.java}",
                        )
                    ApiResult.Success(data, meta)
                }
                else -> mapErrorResponse(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            // Cancellation must be rethrown so the coroutine actually stops. Otherwise it would be
            // reported as an UnknownFailure and the caller would carry on.
            if (e is CancellationException) throw e
            // isNetworkError decides between the two failure kinds. Every other exception,
            // including the conversion error above, becomes UnknownFailure.
            return if (e.isNetworkError()) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Follows the same success, error and exception handling as createRideSeries.
     */
    override suspend fun verifyPhone(
        request: ApiPhoneVerificationRequest,
    ): ApiResult<ApiPhoneVerificationResponse> {
        try {
            // Unlike the other calls here, no authorization header is sent.
            val response = api.verifyPhone(ApiBody(request))

            return when {
                response.isSuccessful -> {
                    if (Logger.isLoggable(LogLevel.DEBUG)) {
                        Logger.log(Logger, "Successful: ${response.raw().request.url}")
                    }
                    val body: Any? = response.body()
                    val meta = (body as? ApiBody<*>)?.meta
                    val data: ApiPhoneVerificationResponse = when (body) {
                        null -> null
                        is ApiPhoneVerificationResponse -> body
                        is ApiBody<*> -> when {
                            body.data is ApiPhoneVerificationResponse -> body.data as ApiPhoneVerificationResponse
                            ApiPhoneVerificationResponse::class == String::class -> body.data.toString() as ApiPhoneVerificationResponse
                            else -> null
                        }
                        is ResponseBody -> when {
                            ApiPhoneVerificationResponse::class == String::class -> body.string() as ApiPhoneVerificationResponse
                            ApiPhoneVerificationResponse::class == ByteArray::class -> body.bytes() as ApiPhoneVerificationResponse
                            else -> null
                        }
                        else -> null
                    }
                        ?: throw IllegalArgumentException(
                            "Failed to convert body '$body' to type ${ApiPhoneVerificationResponse::class.java}",
                        )
                    ApiResult.Success(data, meta)
                }
                else -> mapErrorResponse(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            // Rethrown for the same reason as in createRideSeries, so cancellation is not reported
            // as a failure.
            if (e is CancellationException) throw e
            return if (e.isNetworkError()) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Same handling as createRideSeries. The request carries only the authorization header.
     */
    override suspend fun getTicketingShopConfiguration(): ApiResult<ApiTicketingShopConfigurationResponse> {
        try {
            val response = api.getTicketingShopConfiguration(
                authorization = authHeaderOf(this),
            )

            return when {
                response.isSuccessful -> {
                    if (Logger.isLoggable(LogLevel.DEBUG)) {
                        Logger.log(Logger, "Successful: ${response.raw().request.url}")
                    }
                    val body: Any? = response.body()
                    val meta = (body as? ApiBody<*>)?.meta
                    val data: ApiTicketingShopConfigurationResponse = when (body) {
                        null -> null
                        is ApiTicketingShopConfigurationResponse -> body
                        is ApiBody<*> -> when {
                            body.data is ApiTicketingShopConfigurationResponse -> body.data as ApiTicketingShopConfigurationResponse
                            ApiTicketingShopConfigurationResponse::class == String::class -> body.data.toString() as ApiTicketingShopConfigurationResponse
                            else -> null
                        }
                        is ResponseBody -> when {
                            ApiTicketingShopConfigurationResponse::class == String::class -> body.string() as ApiTicketingShopConfigurationResponse
                            ApiTicketingShopConfigurationResponse::class == ByteArray::class -> body.bytes() as ApiTicketingShopConfigurationResponse
                            else -> null
                        }
                        else -> null
                    }
                        ?: throw IllegalArgumentException(
                            "Failed to convert body '$body' to type ${ApiTicketingShopConfigurationResponse::class.java}",
                        )
                    ApiResult.Success(data, meta)
                }
                else -> mapErrorResponse(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown rather than mapped to a failure result.
            if (e is CancellationException) throw e
            return if (e.isNetworkError()) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * On success only the status matters, because the payload is Unit.
     */
    override suspend fun revokeToken(
        token: String,
    ): ApiResult<Unit> {
        try {
            val response = api.revokeToken(
                authorization = authHeaderOf(this),
                token = token,
            )

            return when {
                response.isSuccessful -> {
                    if (Logger.isLoggable(LogLevel.DEBUG)) {
                        Logger.log(Logger, "Successful: ${response.raw().request.url}")
                    }
                    val body: Any? = response.body()
                    val meta = (body as? ApiBody<*>)?.meta
                    // An empty body counts as success
                    val data: Unit = when (body) {
                        // Here a null body maps to Unit instead of falling through to the
                        // exception.
                        null -> Unit
                        is Unit -> body
                        is ApiBody<*> -> when {
                            body.data is Unit -> body.data as Unit
                            Unit::class == String::class -> body.data.toString() as Unit
                            else -> null
                        }
                        is ResponseBody -> when {
                            Unit::class == String::class -> body.string() as Unit
                            Unit::class == ByteArray::class -> body.bytes() as Unit
                            else -> null
                        }
                        else -> null
                    }
                        ?: throw IllegalArgumentException(
                            "Failed to convert body '$body' to type ${Unit::class.java}",
                        )
                    ApiResult.Success(data, meta)
                }
                else -> mapErrorResponse(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown rather than mapped to a failure result.
            if (e is CancellationException) throw e
            return if (e.isNetworkError()) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Same handling as createRideSeries. The request is wrapped in ApiBody before sending.
     */
    override suspend fun createLogPayUrl(
        request: ApiLogPayAccountRequest,
    ): ApiResult<ApiLogPayUrlResponse> {
        try {
            val response = api.createLogPayUrl(
                authorization = authHeaderOf(this),
                request = ApiBody(request),
            )

            return when {
                response.isSuccessful -> {
                    if (Logger.isLoggable(LogLevel.DEBUG)) {
                        Logger.log(Logger, "Successful: ${response.raw().request.url}")
                    }
                    val body: Any? = response.body()
                    val meta = (body as? ApiBody<*>)?.meta
                    val data: ApiLogPayUrlResponse = when (body) {
                        null -> null
                        is ApiLogPayUrlResponse -> body
                        is ApiBody<*> -> when {
                            body.data is ApiLogPayUrlResponse -> body.data as ApiLogPayUrlResponse
                            ApiLogPayUrlResponse::class == String::class -> body.data.toString() as ApiLogPayUrlResponse
                            else -> null
                        }
                        is ResponseBody -> when {
                            ApiLogPayUrlResponse::class == String::class -> body.string() as ApiLogPayUrlResponse
                            ApiLogPayUrlResponse::class == ByteArray::class -> body.bytes() as ApiLogPayUrlResponse
                            else -> null
                        }
                        else -> null
                    }
                        ?: throw IllegalArgumentException(
                            "Failed to convert body '$body' to type ${ApiLogPayUrlResponse::class.java}",
                        )
                    ApiResult.Success(data, meta)
                }
                else -> mapErrorResponse(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown rather than mapped to a failure result.
            if (e is CancellationException) throw e
            return if (e.isNetworkError()) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }
}
