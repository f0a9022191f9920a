package app.api

import com.dormeria.lib.api.v1.models.ApiBody
import com.dormeria.lib.api.v1.models.ApiRatingRequest
import com.dormeria.lib.api.v1.models.ApiRatingResponse
import com.dormeria.lib.api.v1.models.ApiRideInquiryRequest
import com.dormeria.lib.api.v1.models.ApiRideInquiryResponse
import com.dormeria.lib.api.v1.models.ApiScheduleResponse
import com.dormeria.lib.api.v1.models.ApiUpdateUserNotificationSettingsRequest
import com.dormeria.lib.api.v1.models.ApiUserNotificationSettingsResponse
import app.api2.ErrorMapper
import logging.LogLevel
import logging.Logger
import okhttp3.ResponseBody
import session.SessionStore
import java.time.Instant
import java.util.concurrent.CancellationException

/**
 * Every endpoint returns an ApiResult instead of throwing. Non-2xx responses, conversion failures
 * and thrown exceptions all become Failure values, except coroutine cancellation.
 */
internal class ApiRepository(
    private val api: ApiService,
    private val errorHandler: ErrorMapper,
    private val sessionStore: SessionStore,
    private val errorCodes: Set<SafeErrorCode>,
) : IokiService {

    override suspend fun inquireRide(
        request: ApiRideInquiryRequest,
    ): ApiResult<ApiRideInquiryResponse> {
        try {
            // The request is wrapped in the ApiBody envelope before sending.
            val response = api.inquireRide(
                authHeader = authHeaderOf(this),
                body = ApiBody(request),
            )

            if (response.isSuccessful) {
                // The isLoggable check skips building the URL string when debug logging is off.
                // Only the URL is logged, never the body.
                if (Logger.isLoggable(LogLevel.DEBUG)) Logger.log(Logger, "Successful: ${response.raw.request.url}")
                val body = response.body
                // Only an ApiBody envelope carries meta. A bare or raw body succeeds with null
                // meta.
                val meta = (body as? ApiBody<*>)?.meta
                // A 2xx body is accepted bare, wrapped in an ApiBody envelope, or as a raw
                // ResponseBody. Any other shape, or a null body, becomes null and throws below.
                // That throw is caught further down, so a 2xx response with an unexpected body
                // still ends as a Failure.
                val converted: ApiRideInquiryResponse = when (body) {
                    null -> null
                    is ApiRideInquiryResponse -> body
                    is ApiBody<*> -> when (val inner = body.data) {
                        is ApiRideInquiryResponse -> inner
                        else -> if (ApiRideInquiryResponse::class == String::class) inner.toString() as ApiRideInquiryResponse else null
                    }
                    is ResponseBody -> {
                        if (ApiRideInquiryResponse::class == String::class) body.string() as
                            ApiRideInquiryResponse
                        else if (ApiRideInquiryResponse::class == ByteArray::class) body.bytes() as
                            ApiRideInquiryResponse
                        else null
                    }
                    else -> null
                } ?: throw IllegalArgumentException(
                    "Failed to convert body '$body' to type ${ApiRideInquiryResponse::class.java}",
                )
                return ApiResult.Success(converted, meta)
            } else {
                // Non-2xx responses are not converted here. The error body is left to the mapper
                // together with the configured error codes.
                return ResultMapper.mapFailure(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            // Catching Exception would also catch coroutine cancellation. Rethrowing it lets the
            // cancel reach the caller rather than being reported as an UnknownFailure.
            if (e is CancellationException) throw e
            // Network errors are kept apart from other failures so callers can tell connectivity
            // problems from bad responses.
            return if (ResultMapper.isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Submits a rating for the item with the given id. The result follows the same success and
     * failure rules as inquireRide.
     */
    override suspend fun submitRating(
        id: String,
        request: ApiRatingRequest,
    ): ApiResult<ApiRatingResponse> {
        try {
            val response = api.submitRating(
                authHeader = authHeaderOf(this),
                id = id,
                body = ApiBody(request),
            )

            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) Logger.log(Logger, "Successful: ${response.raw.request.url}")
                val body = response.body
                val meta = (body as? ApiBody<*>)?.meta
                val converted: ApiRatingResponse = when (body) {
                    null -> null
                    is ApiRatingResponse -> body
                    is ApiBody<*> -> when (val inner = body.data) {
                        is ApiRatingResponse -> inner
                        else -> if (ApiRatingResponse::class == String::class) inner.toString() as ApiRatingResponse else null
                    }
                    is ResponseBody -> {
                        if (ApiRatingResponse::class == String::class) body.string() as
                            ApiRatingResponse
                        else if (ApiRatingResponse::class == ByteArray::class) body.bytes() as
                            ApiRatingResponse
                        else null
                    }
                    else -> null
                } ?: throw IllegalArgumentException(
                    "Failed to convert body '$body' to type ${ApiRatingResponse::class.java}",
                )
                return ApiResult.Success(converted, meta)
            } else {
                return ResultMapper.mapFailure(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            // Rethrown so coroutine cancellation is not turned into a Failure.
            if (e is CancellationException) throw e
            return if (ResultMapper.isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    override suspend fun getSchedules(
        id: String,
        since: Instant,
    ): ApiResult<List<ApiScheduleResponse>> {
        try {
            val response = api.getSchedules(
                authHeader = authHeaderOf(this),
                id = id,
                since = since,
            )

            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) Logger.log(Logger, "Successful: ${response.raw.request.url}")
                val body = response.body
                val meta = (body as? ApiBody<*>)?.meta
                // Only the outer List type can be checked at runtime. The element type is erased,
                // so a wrong element type shows up only when an element is read.
                val converted: List<ApiScheduleResponse> = when (body) {
                    null -> null
                    is List<*> -> body as List<ApiScheduleResponse>
                    is ApiBody<*> -> when (val inner = body.data) {
                        is List<*> -> inner as List<ApiScheduleResponse>
                        else -> if (List::class == String::class) inner.toString() as List<ApiScheduleResponse> else null
                    }
                    is ResponseBody -> {
                        if (List::class == String::class) body.string() as
                            List<ApiScheduleResponse>
                        else if (List::class == ByteArray::class) body.bytes() as
                            List<ApiScheduleResponse>
                        else null
                    }
                    else -> null
                } ?: throw IllegalArgumentException(
                    "Failed to convert body '$body' to type ${List::class.java}",
                )
                return ApiResult.Success(converted, meta)
            } else {
                return ResultMapper.mapFailure(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            // Rethrown so coroutine cancellation is not turned into a Failure.
            if (e is CancellationException) throw e
            return if (ResultMapper.isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * The request comes before the id in this signature, unlike submitRating.
     */
    override suspend fun updateNotificationSettings(
        request: ApiUpdateUserNotificationSettingsRequest,
        id: String,
    ): ApiResult<ApiUserNotificationSettingsResponse> {
        try {
            val response = api.updateNotificationSettings(
                authHeader = authHeaderOf(this),
                id = id,
                body = ApiBody(request),
            )

            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) Logger.log(Logger, "Successful: ${response.raw.request.url}")
                val body = response.body
                val meta = (body as? ApiBody<*>)?.meta
                val converted: ApiUserNotificationSettingsResponse = when (body) {
                    null -> null
                    is ApiUserNotificationSettingsResponse -> body
                    is ApiBody<*> -> when (val inner = body.data) {
                        is ApiUserNotificationSettingsResponse -> inner
                        else -> if (ApiUserNotificationSettingsResponse::class == String::class) inner.toString() as ApiUserNotificationSettingsResponse else null
                    }
                    is ResponseBody -> {
                        if (ApiUserNotificationSettingsResponse::class == String::class) body.string() as
                            ApiUserNotificationSettingsResponse
                        else if (ApiUserNotificationSettingsResponse::class == ByteArray::class) body.bytes() as
                            ApiUserNotificationSettingsResponse
                        else null
                    }
                    else -> null
                } ?: throw IllegalArgumentException(
                    "Failed to convert body '$body' to type ${ApiUserNotificationSettingsResponse::class.java}",
                )
                return ApiResult.Success(converted, meta)
            } else {
                return ResultMapper.mapFailure(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            // Rethrown so coroutine cancellation is not turned into a Failure.
            if (e is CancellationException) throw e
            return if (ResultMapper.isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    override suspend fun deleteAccount(): ApiResult<Unit> {
        try {
            val response = api.deleteAccount(
                authHeader = authHeaderOf(this),
            )

            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) Logger.log(Logger, "Successful: ${response.raw.request.url}")
                val body = response.body
                val meta = (body as? ApiBody<*>)?.meta
                val converted: Unit = when (body) {
                    // Unlike the other endpoints, an empty body here is a success. A 2xx response
                    // with no body converts to Unit instead of throwing.
                    null -> Unit
                    is Unit -> body
                    is ApiBody<*> -> when (val inner = body.data) {
                        is Unit -> inner
                        else -> if (Unit::class == String::class) inner.toString() as Unit else null
                    }
                    is ResponseBody -> {
                        if (Unit::class == String::class) body.string() as
                            Unit
                        else if (Unit::class == ByteArray::class) body.bytes() as
                            Unit
                        else null
                    }
                    else -> null
                } ?: throw IllegalArgumentException(
                    "Failed to convert body '$body' to type ${Unit::class.java}",
                )
                return ApiResult.Success(converted, meta)
            } else {
                return ResultMapper.mapFailure(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            // Rethrown so coroutine cancellation is not turned into a Failure.
            if (e is CancellationException) throw e
            return if (ResultMapper.isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

}
