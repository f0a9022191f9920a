package app.api

import app.api2.ErrorMapper
import app.session.SessionStore
import com.dormeria.lib.api.v1.models.ApiBody
import com.dormeria.lib.api.v1.models.ApiCancellationRequest
import com.dormeria.lib.api.v1.models.ApiCancellationVoucherRequest
import com.dormeria.lib.api.v1.models.ApiCancellationVoucherResponse
import com.dormeria.lib.api.v1.models.ApiMarketingResponse
import com.dormeria.lib.api.v1.models.ApiRideResponse
import com.dormeria.lib.api.v1.models.ApiStationResponse
import com.dormeria.lib.api.v1.models.ApiStationsRequest
import com.dormeria.lib.api.v1.models.ApiVenueResponse
import java.util.concurrent.CancellationException
import logging.LogLevel
import logging.Logger
import okhttp3.ResponseBody

// Performs the suspending API calls and maps their HTTP responses to ApiResult values.
public class ApiRepository(
    private val api: ApiService,
    private val errorHandler: ErrorMapper,
    private val sessionStore: SessionStore,
    errorCodes: Set<ErrorCode>,
) : IokiService {
    private val errorCodes: Set<ErrorCode> = errorCodes

    /**
     * Posts the voucher request for the ride. Returns Success with the converted body and its
     * meta, or a Failure. Cancellation is the only Exception it rethrows.
     */
    override suspend fun postCancellationVoucher(
        rideId: String, cancellationVoucherRequest: ApiCancellationVoucherRequest,
    ): ApiResult<ApiCancellationVoucherResponse> {
        return try {
            // This is called inside the try, so a failure while producing the header is also
            // reported as a Failure result.
            val authHeader = authHeaderOf()
            // The request is sent wrapped in ApiBody, not as the bare model.
            val cancellationVoucherRequestBody = ApiBody(cancellationVoucherRequest)
            val response = api.postCancellationVoucher(authHeader, rideId,
                    cancellationVoucherRequestBody)
            if (response.isSuccessful()) {
                // The guard skips building the URL string when debug logging is off.
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.debug(Logger, "Successful: ${response.raw().request().url()}")
                }
                val body = response.body()
                // Meta exists only when the body came wrapped in ApiBody. A bare model leaves meta
                // null.
                val meta = (body as? ApiBody<*>)?.meta
                val data = when (body) {
                    // Unit is never an ApiCancellationVoucherResponse, so `as?` yields null. An
                    // empty body therefore ends in the IllegalArgumentException below, which the
                    // catch turns into a Failure.
                    null -> Unit as? ApiCancellationVoucherResponse
                    is ApiCancellationVoucherResponse -> body
                    is ApiBody<*> -> when (body.data) {
                        is ApiCancellationVoucherResponse ->
                            body.data as ApiCancellationVoucherResponse
                        else -> when (ApiCancellationVoucherResponse::class.java) {
                            String::class.java ->
                                body.data.toString() as ApiCancellationVoucherResponse
                            else -> null
                        }
                    }
                    is ResponseBody -> when (ApiCancellationVoucherResponse::class.java) {
                        String::class.java -> body.string() as ApiCancellationVoucherResponse
                        ByteArray::class.java -> body.bytes() as ApiCancellationVoucherResponse
                        else -> null
                    }
                    else -> null
                } ?: throw IllegalArgumentException("Failed to convert body '$body' to type ${ApiCancellationVoucherResponse::class.java}")
                ApiResult.Success(data, meta)
            } else {
                // Unsuccessful responses skip body conversion. mapError builds the failure from
                // the response and the configured error codes.
                mapError(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            // Coroutine cancellation arrives as this exception type. Rethrowing it lets the
            // calling scope cancel instead of receiving a Failure result.
            if(e is CancellationException) throw e
            // This branch also receives the IllegalArgumentException thrown when the body could
            // not be converted.
            if (e.isNetworkError()) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Fetches venues with the same conversion and failure rules as postCancellationVoucher.
     */
    override suspend fun getVenues(): ApiResult<List<ApiVenueResponse>> {
        return try {
            val authHeader = authHeaderOf()
            val response = api.getVenues(authHeader)
            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.debug(Logger, "Successful: ${response.raw().request().url()}")
                }
                val body = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                // The List checks cannot verify element types because generics are erased. A wrong
                // element type only fails with a ClassCastException when an element is read later.
                // A null body ends in the throw, never in an empty list.
                val data = when (body) {
                    null -> Unit as? List<ApiVenueResponse>
                    is List<*> -> body as List<ApiVenueResponse>
                    is ApiBody<*> -> when (body.data) {
                        is List<*> ->
                            body.data as List<ApiVenueResponse>
                        else -> when (List::class.java) {
                            String::class.java ->
                                body.data.toString() as List<ApiVenueResponse>
                            else -> null
                        }
                    }
                    is ResponseBody -> when (List::class.java) {
                        String::class.java -> body.string() as List<ApiVenueResponse>
                        ByteArray::class.java -> body.bytes() as List<ApiVenueResponse>
                        else -> null
                    }
                    else -> null
                } ?: throw IllegalArgumentException("Failed to convert body '$body' to type ${List::class.java}")
                ApiResult.Success(data, meta)
            } else {
                mapError(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            // Rethrown so that cancelling the caller stops the request rather than producing a
            // Failure.
            if(e is CancellationException) throw e
            if (e.isNetworkError()) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Cancels the ride by sending the request wrapped in ApiBody. Conversion and failure rules
     * match the other calls.
     */
    override suspend fun cancelRide(rideId: String, cancellationRequest: ApiCancellationRequest):
            ApiResult<ApiRideResponse> {
        return try {
            val authHeader = authHeaderOf()
            val cancellationRequestBody = ApiBody(cancellationRequest)
            val response = api.cancelRide(authHeader, rideId,
                    cancellationRequestBody)
            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.debug(Logger, "Successful: ${response.raw().request().url()}")
                }
                val body = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                val data = when (body) {
                    null -> Unit as? ApiRideResponse
                    is ApiRideResponse -> body
                    is ApiBody<*> -> when (body.data) {
                        is ApiRideResponse ->
                            body.data as ApiRideResponse
                        else -> when (ApiRideResponse::class.java) {
                            String::class.java ->
                                body.data.toString() as ApiRideResponse
                            else -> null
                        }
                    }
                    is ResponseBody -> when (ApiRideResponse::class.java) {
                        String::class.java -> body.string() as ApiRideResponse
                        ByteArray::class.java -> body.bytes() as ApiRideResponse
                        else -> null
                    }
                    else -> null
                } ?: throw IllegalArgumentException("Failed to convert body '$body' to type ${ApiRideResponse::class.java}")
                ApiResult.Success(data, meta)
            } else {
                mapError(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            if(e is CancellationException) throw e
            if (e.isNetworkError()) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Fetches stations using the filter fields of the request as separate arguments.
     */
    override suspend fun getStations(request: ApiStationsRequest):
            ApiResult<List<ApiStationResponse>> {
        return try {
            val authHeader = authHeaderOf()
            val city_id = request.cityId
            val group_type = request.groupType
            val in_service_lat = request.inServiceLat
            val in_service_lng = request.inServiceLng
            val within_box_lat_north = request.withinBoxLatNorth
            val within_box_lng_east = request.withinBoxLngEast
            // Arguments are positional, so their order must match the getStations parameters. If
            // neighbouring values share a type, a swapped pair still compiles.
            val response = api.getStations(authHeader, city_id, group_type,
                    in_service_lat, in_service_lng, within_box_lat_north, within_box_lng_east)
            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.debug(Logger, "Successful: ${response.raw().request().url()}")
                }
                val body = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                val data = when (body) {
                    // As in getVenues, a null body gives null here and then the conversion
                    // exception, not an empty list.
                    null -> Unit as? List<ApiStationResponse>
                    is List<*> -> body as List<ApiStationResponse>
                    is ApiBody<*> -> when (body.data) {
                        is List<*> ->
                            body.data as List<ApiStationResponse>
                        else -> when (List::class.java) {
                            String::class.java ->
                                body.data.toString() as List<ApiStationResponse>
                            else -> null
                        }
                    }
                    is ResponseBody -> when (List::class.java) {
                        String::class.java -> body.string() as List<ApiStationResponse>
                        ByteArray::class.java -> body.bytes() as List<ApiStationResponse>
                        else -> null
                    }
                    else -> null
                } ?: throw IllegalArgumentException("Failed to convert body '$body' to type ${List::class.java}")
                ApiResult.Success(data, meta)
            } else {
                mapError(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            if(e is CancellationException) throw e
            if (e.isNetworkError()) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Fetches marketing content. A null body is reported as a Failure, not as a Success without
     * data.
     */
    override suspend fun getMarketing(): ApiResult<ApiMarketingResponse> {
        return try {
            val authHeader = authHeaderOf()
            val response = api.getMarketing(authHeader)
            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.debug(Logger, "Successful: ${response.raw().request().url()}")
                }
                val body = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                val data = when (body) {
                    null -> Unit as? ApiMarketingResponse
                    is ApiMarketingResponse -> body
                    is ApiBody<*> -> when (body.data) {
                        is ApiMarketingResponse ->
                            body.data as ApiMarketingResponse
                        else -> when (ApiMarketingResponse::class.java) {
                            String::class.java ->
                                body.data.toString() as ApiMarketingResponse
                            else -> null
                        }
                    }
                    is ResponseBody -> when (ApiMarketingResponse::class.java) {
                        String::class.java -> body.string() as ApiMarketingResponse
                        ByteArray::class.java -> body.bytes() as ApiMarketingResponse
                        else -> null
                    }
                    else -> null
                } ?: throw IllegalArgumentException("Failed to convert body '$body' to type ${ApiMarketingResponse::class.java}")
                ApiResult.Success(data, meta)
            } else {
                mapError(response, errorHandler, errorCodes)
            }
        } catch (e: Exception) {
            // Rethrown so coroutine cancellation is not swallowed into a Failure result.
            if(e is CancellationException) throw e
            if (e.isNetworkError()) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }
}
