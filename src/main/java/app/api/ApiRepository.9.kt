package app.api

import com.dormeria.lib.api.v1.models.ApiAuthenticatedUserResponse
import com.dormeria.lib.api.v1.models.ApiBody
import com.dormeria.lib.api.v1.models.ApiFirebaseDebugRecordRequest
import com.dormeria.lib.api.v1.models.ApiPaypalClientTokenResponse
import com.dormeria.lib.api.v1.models.ApiRideRequest
import com.dormeria.lib.api.v1.models.ApiRideResponse
import com.dormeria.lib.api.v1.models.ApiUserFlagsRequest
import com.dormeria.lib.api.v1.models.ApiUserNotificationSettingsResponse
import app.api2.ErrorMapper
import java.util.concurrent.CancellationException
import logging.LogLevel
import logging.Logger
import okhttp3.ResponseBody
import session.SessionStore

// Calls the backend through ApiService and turns each response into an ApiResult.
internal class ApiRepository(
    private val api: ApiService,
    private val errorHandler: ErrorMapper,
    private val sessionStore: SessionStore,
    private val errorCodes: Set<Int>,
) : ApiClient {

    override suspend fun getPaypalClientToken(): ApiResult<ApiPaypalClientTokenResponse> =
        try {
            api.getPaypalClientToken(authHeaderOf(this)).let { res ->
                if (res.isSuccessful()) {
                    // The check keeps the URL string from being built when debug logging is off.
                    if (Logger.isLoggable(LogLevel.DEBUG)) {
                        Logger.d(Logger, "Successful: ${res.raw().request.url}")
                    }
                    val body = res.body()
                    // Meta is kept only when the body is an ApiBody envelope. Any other body
                    // yields null meta.
                    val meta = (body as? ApiBody<*>)?.meta
                    ApiResult.Success(body.convertTo<ApiPaypalClientTokenResponse>(), meta)
                } else {
                    // Non-success HTTP statuses come back as a result, not an exception. Only
                    // errors thrown by the call or the conversion reach the catch blocks.
                    res.toErrorResult(errorHandler, errorCodes)
                }
            }
        } catch (e: CancellationException) {
            // Must stay before the generic Exception catch, or coroutine cancellation would be
            // turned into a failure result instead of stopping the caller.
            throw e
        } catch (e: Exception) {
            // Connectivity errors are reported separately from all other exceptions, which end up
            // as UnknownFailure.
            if (e.isConnectivityError()) ApiResult.Failure.NetworkFailure(e)
            else ApiResult.Failure.UnknownFailure(e)
        }

    override suspend fun postFirebaseDebugRecord(id: String, request: ApiFirebaseDebugRecordRequest): ApiResult<Unit> =
        try {
            api.postFirebaseDebugRecord(authHeaderOf(this), id, ApiBody(request)).let { res ->
                if (res.isSuccessful()) {
                    if (Logger.isLoggable(LogLevel.DEBUG)) {
                        Logger.d(Logger, "Successful: ${res.raw().request.url}")
                    }
                    val body = res.body()
                    val meta = (body as? ApiBody<*>)?.meta
                    // This endpoint may return no body, which is accepted here because null
                    // converts to Unit.
                    ApiResult.Success(body.convertTo<Unit>(), meta)
                } else {
                    res.toErrorResult(errorHandler, errorCodes)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (e.isConnectivityError()) ApiResult.Failure.NetworkFailure(e)
            else ApiResult.Failure.UnknownFailure(e)
        }

    override suspend fun createRide(request: ApiRideRequest): ApiResult<ApiRideResponse> =
        try {
            api.createRide(authHeaderOf(this), ApiBody(request)).let { res ->
                if (res.isSuccessful()) {
                    if (Logger.isLoggable(LogLevel.DEBUG)) {
                        Logger.d(Logger, "Successful: ${res.raw().request.url}")
                    }
                    val body = res.body()
                    val meta = (body as? ApiBody<*>)?.meta
                    ApiResult.Success(body.convertTo<ApiRideResponse>(), meta)
                } else {
                    res.toErrorResult(errorHandler, errorCodes)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (e.isConnectivityError()) ApiResult.Failure.NetworkFailure(e)
            else ApiResult.Failure.UnknownFailure(e)
        }

    override suspend fun updateUserFlags(request: ApiUserFlagsRequest): ApiResult<ApiAuthenticatedUserResponse> =
        try {
            api.updateUserFlags(authHeaderOf(this), ApiBody(request)).let { res ->
                if (res.isSuccessful()) {
                    if (Logger.isLoggable(LogLevel.DEBUG)) {
                        Logger.d(Logger, "Successful: ${res.raw().request.url}")
                    }
                    val body = res.body()
                    val meta = (body as? ApiBody<*>)?.meta
                    ApiResult.Success(body.convertTo<ApiAuthenticatedUserResponse>(), meta)
                } else {
                    res.toErrorResult(errorHandler, errorCodes)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (e.isConnectivityError()) ApiResult.Failure.NetworkFailure(e)
            else ApiResult.Failure.UnknownFailure(e)
        }

    override suspend fun getNotificationSettings(): ApiResult<List<ApiUserNotificationSettingsResponse>> =
        try {
            api.getNotificationSettings(authHeaderOf(this)).let { res ->
                if (res.isSuccessful()) {
                    if (Logger.isLoggable(LogLevel.DEBUG)) {
                        Logger.d(Logger, "Successful: ${res.raw().request.url}")
                    }
                    val body = res.body()
                    val meta = (body as? ApiBody<*>)?.meta
                    ApiResult.Success(body.convertTo<List<ApiUserNotificationSettingsResponse>>(), meta)
                } else {
                    res.toErrorResult(errorHandler, errorCodes)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (e.isConnectivityError()) ApiResult.Failure.NetworkFailure(e)
            else ApiResult.Failure.UnknownFailure(e)
        }
}

// Turns a response body into the expected type: the value itself, the data of an ApiBody
// envelope, or the text or bytes of a ResponseBody. A missing body only converts to Unit.
private inline fun <reified T : Any> Any?.convertTo(): T {
    val converted: T? = when (this) {
        // A missing body converts only when Unit is the expected type. For any other type the cast
        // gives null and the throw below fires.
        null -> Unit as? T
        is T -> this
        is ApiBody<*> -> when {
            data is T -> data as T
            // With a String target, non-String data is flattened with toString(). A null data
            // field becomes the text "null".
            T::class.java == String::class.java -> data.toString() as T
            else -> null
        }
        is ResponseBody -> when {
            // string() and bytes() read the OkHttp body stream, which can be consumed only once.
            T::class.java == String::class.java -> string() as T
            T::class.java == ByteArray::class.java -> bytes() as T
            else -> null
        }
        else -> null
    }
    // Any type mismatch throws here. Inside the callers' try blocks this becomes an UnknownFailure
    // rather than escaping.
    return converted ?: throw IllegalArgumentException("Failed to convert body '$this' to type ${T::class.java}")
}
