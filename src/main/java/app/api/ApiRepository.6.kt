package app.api

import app.session.SessionStore
import com.dormeria.lib.api.v1.models.ApiAuthenticatedUserResponse
import com.dormeria.lib.api.v1.models.ApiBody
import com.dormeria.lib.api.v1.models.ApiBookingRequest
import com.dormeria.lib.api.v1.models.ApiClientInfoResponse
import com.dormeria.lib.api.v1.models.ApiRedeemedPromoCodeResponse
import com.dormeria.lib.api.v1.models.ApiRideSeriesResponse
import com.dormeria.lib.api.v1.models.ApiUpdateUserRequest
import java.util.concurrent.CancellationException
import logging.LogLevel
import logging.Logger
import app.api2.ErrorMapper
import okhttp3.ResponseBody

/**
 * Each method makes one call on api and returns an ApiResult. A non-successful response is mapped
 * by ResultMapper, and an Exception becomes a Failure. Only CancellationException and throwables
 * that are not Exceptions propagate to the caller.
 */
class ApiRepository(
    private val api: ApiService,
    private val errorHandler: ErrorMapper,
    private val sessionStore: SessionStore,
    private val errorCodes: Set<ApiErrorCode>,
) : BackendService {

    override suspend fun updateUser(
        request: ApiUpdateUserRequest
    ): ApiResult<ApiAuthenticatedUserResponse> {
        return try {
            // The request is wrapped in ApiBody before sending, so the payload goes out inside the
            // same envelope type that responses are unwrapped from.
            val response = api.updateUser(
                authHeaderOf(repository = this),
                ApiBody(request)
            )
            if (response.isSuccessful()) {
                // The message is built only when DEBUG is loggable, so raw() is not touched when
                // logging is off.
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.write(Logger, "Successful: ${response.raw().z1().k()}")
                }
                val body: Any? = response.body()
                // meta is non-null only when the body is an ApiBody. A plain or null body gives
                // Success with meta set to null.
                val meta = (body as? ApiBody<*>)?.b()
                // Branch order matters: the exact response type is accepted first, then an ApiBody
                // whose a() holds that type. Any other shape falls through to null and the
                // conversion error below.
                val data: ApiAuthenticatedUserResponse? = when (body) {
                    null -> {
                        null
                    }
                    is ApiAuthenticatedUserResponse -> {
                        body
                    }
                    is ApiBody<*> -> {
                        // a() is called a second time for the cast, so the type check and the
                        // returned value come from separate calls.
                        if (body.a() is ApiAuthenticatedUserResponse) {
                            body.a() as ApiAuthenticatedUserResponse
                        } else {
                            if (ApiAuthenticatedUserResponse::class.java == String::class.java) {
                                body.a().toString() as ApiAuthenticatedUserResponse
                            } else {
                                null
                            }
                        }
                    }
                    is ResponseBody -> {
                        if (ApiAuthenticatedUserResponse::class.java == String::class.java) {
                            body.string() as ApiAuthenticatedUserResponse
                        } else {
                            if (ApiAuthenticatedUserResponse::class.java == ByteArray::class.java) {
                                body.bytes() as ApiAuthenticatedUserResponse
                            } else {
                                null
                            }
                        }
                    }
                    else -> {
                        null
                    }
                }
                // This throw is inside the try, so the catch below turns it into a Failure result.
                // It reaches callers as the outcome of isNetworkError, never as a thrown
                // exception.
                data ?: throw IllegalArgumentException(
                    "Failed to convert body '$body' to type ${ApiAuthenticatedUserResponse::class.java}"
                )
                ApiResult.Success(data, meta)
            } else {
                // Non-successful HTTP responses never reach body conversion. The error body is
                // mapped with errorHandler, and only codes in errorCodes are recognised.
                ResultMapper.errorResult<ApiAuthenticatedUserResponse>(
                    response = response,
                    handler = errorHandler,
                    errorCodes = errorCodes
                )
            }
        } catch (e: Exception) {
            // Cancellation is rethrown before any mapping so that a cancelled coroutine stops
            // instead of being reported as an UnknownFailure. This check must stay ahead of
            // isNetworkError, since that call could otherwise classify it. The same rule applies
            // in every method below.
            if (e is CancellationException) {
                throw e
            }
            // Exceptions that isNetworkError accepts become NetworkFailure. Everything else,
            // including the conversion error above, becomes UnknownFailure.
            if (ResultMapper.isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    override suspend fun getClientInfo(): ApiResult<ApiClientInfoResponse> {
        return try {
            // This is the only call here sent without the auth header, so it does not depend on
            // the session.
            val response = api.getClientInfo()
            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.write(Logger, "Successful: ${response.raw().z1().k()}")
                }
                val body: Any? = response.body()
                val meta = (body as? ApiBody<*>)?.b()
                val data: ApiClientInfoResponse? = when (body) {
                    null -> {
                        null
                    }
                    is ApiClientInfoResponse -> {
                        body
                    }
                    is ApiBody<*> -> {
                        if (body.a() is ApiClientInfoResponse) {
                            body.a() as ApiClientInfoResponse
                        } else {
                            if (ApiClientInfoResponse::class.java == String::class.java) {
                                body.a().toString() as ApiClientInfoResponse
                            } else {
                                null
                            }
                        }
                    }
                    is ResponseBody -> {
                        if (ApiClientInfoResponse::class.java == String::class.java) {
                            body.string() as ApiClientInfoResponse
                        } else {
                            if (ApiClientInfoResponse::class.java == ByteArray::class.java) {
                                body.bytes() as ApiClientInfoResponse
                            } else {
                                null
                            }
                        }
                    }
                    else -> {
                        null
                    }
                }
                data ?: throw IllegalArgumentException(
                    "Failed to convert body '$body' to type ${ApiClientInfoResponse::class.java}"
                )
                ApiResult.Success(data, meta)
            } else {
                ResultMapper.errorResult<ApiClientInfoResponse>(
                    response = response,
                    handler = errorHandler,
                    errorCodes = errorCodes
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            if (ResultMapper.isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    override suspend fun listRedeemedPromoCodes(): ApiResult<List<ApiRedeemedPromoCodeResponse>> {
        return try {
            val response = api.listRedeemedPromoCodes(
                authHeaderOf(repository = this)
            )
            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.write(Logger, "Successful: ${response.raw().z1().k()}")
                }
                val body: Any? = response.body()
                val meta = (body as? ApiBody<*>)?.b()
                val data: List<ApiRedeemedPromoCodeResponse>? = when (body) {
                    null -> {
                        // A null body gives null, which reaches the conversion error below, so an
                        // empty response is a failure for this call.
                        null as? List<ApiRedeemedPromoCodeResponse>
                    }
                    is List<*> -> {
                        // Only the List itself is checked at runtime. Element types are erased, so
                        // they are taken as given here and not verified.
                        body as List<ApiRedeemedPromoCodeResponse>
                    }
                    is ApiBody<*> -> {
                        // The payload is accepted only if a() returns a List. Element types are
                        // again not checked.
                        if (body.a() is List<*>) {
                            body.a() as List<ApiRedeemedPromoCodeResponse>
                        } else {
                            if (List::class.java == String::class.java) {
                                body.a().toString() as List<ApiRedeemedPromoCodeResponse>
                            } else {
                                null
                            }
                        }
                    }
                    is ResponseBody -> {
                        if (List::class.java == String::class.java) {
                            body.string() as List<ApiRedeemedPromoCodeResponse>
                        } else {
                            if (List::class.java == ByteArray::class.java) {
                                body.bytes() as List<ApiRedeemedPromoCodeResponse>
                            } else {
                                null
                            }
                        }
                    }
                    else -> {
                        null
                    }
                }
                data ?: throw IllegalArgumentException(
                    "Failed to convert body '$body' to type ${List::class.java}"
                )
                ApiResult.Success(data, meta)
            } else {
                ResultMapper.errorResult<List<ApiRedeemedPromoCodeResponse>>(
                    response = response,
                    handler = errorHandler,
                    errorCodes = errorCodes
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            if (ResultMapper.isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    override suspend fun getRideSeries(id: String): ApiResult<ApiRideSeriesResponse> {
        return try {
            // id is passed through unchanged; an empty or unknown id is left to the server and
            // comes back through ResultMapper.
            val response = api.getRideSeries(
                authHeaderOf(repository = this),
                id
            )
            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.write(Logger, "Successful: ${response.raw().z1().k()}")
                }
                val body: Any? = response.body()
                val meta = (body as? ApiBody<*>)?.b()
                val data: ApiRideSeriesResponse? = when (body) {
                    null -> {
                        null
                    }
                    is ApiRideSeriesResponse -> {
                        body
                    }
                    is ApiBody<*> -> {
                        if (body.a() is ApiRideSeriesResponse) {
                            body.a() as ApiRideSeriesResponse
                        } else {
                            if (ApiRideSeriesResponse::class.java == String::class.java) {
                                body.a().toString() as ApiRideSeriesResponse
                            } else {
                                null
                            }
                        }
                    }
                    is ResponseBody -> {
                        if (ApiRideSeriesResponse::class.java == String::class.java) {
                            body.string() as ApiRideSeriesResponse
                        } else {
                            if (ApiRideSeriesResponse::class.java == ByteArray::class.java) {
                                body.bytes() as ApiRideSeriesResponse
                            } else {
                                null
                            }
                        }
                    }
                    else -> {
                        null
                    }
                }
                data ?: throw IllegalArgumentException(
                    "Failed to convert body '$body' to type ${ApiRideSeriesResponse::class.java}"
                )
                ApiResult.Success(data, meta)
            } else {
                ResultMapper.errorResult<ApiRideSeriesResponse>(
                    response = response,
                    handler = errorHandler,
                    errorCodes = errorCodes
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            if (ResultMapper.isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    override suspend fun createBooking(
        id: String,
        request: ApiBookingRequest
    ): ApiResult<Unit> {
        return try {
            // The auth header comes first, then id and the wrapped request, matching the parameter
            // order of createBooking on api.
            val response = api.createBooking(
                authHeaderOf(repository = this),
                id,
                ApiBody(request)
            )
            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.write(Logger, "Successful: ${response.raw().z1().k()}")
                }
                val body: Any? = response.body()
                val meta = (body as? ApiBody<*>)?.b()
                // data is Unit? only so that the else branches can fall through to null and the
                // shared conversion error.
                val data: Unit? = when (body) {
                    // Unlike the other calls, a null body counts as success here. An empty
                    // successful response yields Success(Unit, null), while the other methods
                    // throw on null.
                    null -> {
                        Unit
                    }
                    is Unit -> {
                        body
                    }
                    is ApiBody<*> -> {
                        // The ApiBody branch still requires a() to be Unit. Any other payload
                        // inside the envelope fails conversion, even on a successful response.
                        if (body.a() is Unit) {
                            body.a() as Unit
                        } else {
                            if (Unit::class.java == String::class.java) {
                                body.a().toString() as Unit
                            } else {
                                null
                            }
                        }
                    }
                    is ResponseBody -> {
                        if (Unit::class.java == String::class.java) {
                            body.string() as Unit
                        } else {
                            if (Unit::class.java == ByteArray::class.java) {
                                body.bytes() as Unit
                            } else {
                                null
                            }
                        }
                    }
                    else -> {
                        null
                    }
                }
                data ?: throw IllegalArgumentException(
                    "Failed to convert body '$body' to type ${Unit::class.java}"
                )
                ApiResult.Success(data, meta)
            } else {
                ResultMapper.errorResult<Unit>(
                    response = response,
                    handler = errorHandler,
                    errorCodes = errorCodes
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            if (ResultMapper.isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }
}
