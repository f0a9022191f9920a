package app.api

import com.dormeria.lib.api.v1.models.ApiBody
import com.dormeria.lib.api.v1.models.ApiCalculateNewFareRequest
import com.dormeria.lib.api.v1.models.ApiFareResponse
import com.dormeria.lib.api.v1.models.ApiMarketingResponse
import com.dormeria.lib.api.v1.models.ApiPaymentMethodResponse
import com.dormeria.lib.api.v1.models.ApiPoint
import com.dormeria.lib.api.v1.models.ApiProviderNotificationSettingsResponse
import com.dormeria.lib.api.v1.models.ApiRideResponse
import com.dormeria.lib.api.v1.models.ApiUpdatePassengersForRideRequest
import app.api2.ErrorMapper
import http.HttpResponse
import logging.LogLevel
import logging.Logger
import okhttp3.ResponseBody
import session.SessionStore
import java.util.concurrent.CancellationException

class ApiRepository(
    private val api: ApiService,
    private val errorHandler: ErrorMapper,
    private val sessionStore: SessionStore,
    private val errorCodes: Set<Int>,
) : BackendService {

    override suspend fun fetchMarketing(): ApiResult<ApiMarketingResponse> =
        withSafeContext { api.getMarketing(authHeader).toApiResult<ApiMarketingResponse>(errorHandler, errorCodes) }

    override suspend fun updatePassengersForRide(rideUuid: String, passengers: List<*>, adults: Int, children: Int, serviceProviderId: String): ApiResult<ApiRideResponse> =
        withSafeContext { api.updatePassengersForRide(rideUuid, authHeader, ApiUpdatePassengersForRideRequest(passengers, adults, children, serviceProviderId).run(::ApiBody)).toApiResult<ApiRideResponse>(errorHandler, errorCodes) }

    override suspend fun calculateNewFare(identifier: String, points: List<ApiPoint>): ApiResult<ApiFareResponse> =
        withSafeContext { api.calculateNewFare(identifier, authHeader, ApiCalculateNewFareRequest(points).run(::ApiBody)).toApiResult<ApiFareResponse>(errorHandler, errorCodes) }

    override suspend fun fetchPaymentMethods(): ApiResult<List<ApiPaymentMethodResponse>> =
        withSafeContext { api.getPaymentMethods(authHeader).toApiResult<List<ApiPaymentMethodResponse>>(errorHandler, errorCodes) }

    override suspend fun fetchNotificationSettings(): ApiResult<List<ApiProviderNotificationSettingsResponse>> =
        withSafeContext { api.getProviderNotificationSettings(authHeader).toApiResult<List<ApiProviderNotificationSettingsResponse>>(errorHandler, errorCodes) }

    // Cancellation is passed on; any other exception becomes an error result.
    private inline fun <T : Any> withSafeContext(block: () -> ApiResult<T>): ApiResult<T> =
        try {
            block()
        } catch (e: Exception) {
            // Cancellation must be rethrown so a cancelled coroutine stops instead of carrying on
            // with an error result as if the call had failed.
            if (e is CancellationException) throw e
            if (isNetworkError(e)) ApiResult.Error.Network(e) else ApiResult.Error.Unknown(e)
        }

    // Unwraps a successful body (plain, wrapped in ApiBody or raw) into T; failed responses are mapped to an error result.
    private inline fun <reified T : Any> HttpResponse<*>.toApiResult(
        errorHandler: ErrorMapper,
        errorCodes: Set<Int>,
    ): ApiResult<T> {
        if (isSuccessful()) {
            // The check avoids building the URL string when debug logging is off.
            if (Logger.isLoggable(LogLevel.DEBUG)) {
                Logger.debug(Logger, "Successful: ${raw().request.url}")
            }
            val responseBody = body()
            // Meta is kept even when only the data is returned, and is null for bodies not wrapped
            // in ApiBody.
            val meta = (responseBody as? ApiBody<*>)?.meta
            // The plain `is T` check comes first, so a caller asking for ApiBody itself gets the
            // whole wrapper rather than its data.
            val converted: T? = when (responseBody) {
                // An empty body counts as success only when T is Unit. For any other T the checked
                // cast yields null and the call fails below.
                null -> Unit as? T
                is T -> responseBody
                is ApiBody<*> -> when {
                    responseBody.data is T -> responseBody.data as T
                    T::class == String::class -> responseBody.data.toString() as T
                    else -> null
                }
                is ResponseBody -> when (T::class) {
                    // string() and bytes() consume the body stream, so it can be read only once.
                    String::class -> responseBody.string() as T
                    ByteArray::class -> responseBody.bytes() as T
                    else -> null
                }
                else -> null
            }
            if (converted == null) {
                // This throw is caught by withSafeContext and comes back as an error result, not a
                // crash.
                throw IllegalArgumentException("Failed to convert body '$responseBody' to type ${T::class.java}")
            }
            return ApiResult.Success(converted, meta)
        }
        return toFailureResult(this, errorHandler, errorCodes)
    }
}
