package app.api

import app.api.ApiResult.Failure
import app.api.ApiResult.Success
import app.api2.ErrorMapper
import com.dormeria.lib.api.v1.models.ApiBody
import com.dormeria.lib.api.v1.models.ApiPaymentMethodCreationRequest
import com.dormeria.lib.api.v1.models.ApiPaymentMethodResponse
import com.dormeria.lib.api.v1.models.ApiPersonalDiscountPurchaseRequest
import com.dormeria.lib.api.v1.models.ApiPersonalDiscountResponse
import com.dormeria.lib.api.v1.models.ApiPurchasedCreditPackageResponse
import com.dormeria.lib.api.v1.models.ApiRideResponse
import http.HttpResponse
import java.util.concurrent.CancellationException
import logging.LogLevel
import logging.Logger
import okhttp3.ResponseBody
import rides.RideFilter
import session.SessionStore

/**
 * Each call returns an ApiResult instead of throwing: non-2xx responses, conversion failures and
 * exceptions all become Failure values. Only cancellation escapes.
 */
public class ApiRepository(
    private val api: ApiService,
    private val errorHandler: ErrorMapper,
    private val sessionStore: SessionStore,
    private val errorCodes: Set<String>,
) : IokiService {
    public override suspend fun deleteUserAccount(): ApiResult<Unit> = try {
        val response: HttpResponse<Unit> =
            api.deleteUser(authHeader)
        if (response.isSuccessful()) {
            // The guard skips building the URL string when debug logging is off.
            if (Logger.isLoggable(LogLevel.DEBUG)) {
                Logger.debug(Logger, "Successful: ${response.raw().request().url()}")
            }
            val body: Any? = response.body()
            // Meta exists only when the response is wrapped in an ApiBody. A bare body gives null
            // meta.
            val meta = (body as? ApiBody<*>)?.meta
            // Converts the body to the expected type, unwrapping an ApiBody envelope if present
            val data: Unit? = when (body) {
                // A null body here becomes Unit, so an empty successful response still counts as
                // success for this call.
                null -> Unit as? Unit
                is Unit -> body
                is ApiBody<*> -> when {
                    body.data is Unit -> body.data as Unit
                    Unit::class.java == String::class.java -> body.data.toString() as Unit
                    else -> null
                }
                is ResponseBody -> when {
                    Unit::class.java == String::class.java -> body.string() as Unit
                    Unit::class.java == ByteArray::class.java -> body.bytes() as Unit
                    else -> null
                }
                else -> null
            }
            if (data == null) {
                // Thrown inside the try, so it is caught below and returned as a Failure, not
                // propagated.
                throw IllegalArgumentException("Failed to convert body '$body' to type ${Unit::class.java}")
            }
            Success(data, meta)
        } else {
            // Non-2xx responses never reach body conversion. The status and error body are mapped
            // with the configured error codes.
            response.toErrorResult(errorHandler, errorCodes)
        }
    } catch (e: Exception) {
        // Rethrown so coroutine cancellation propagates to the caller instead of being reported as
        // an UnknownFailure.
        if (e is CancellationException) throw e
        // Network errors are kept apart from other exceptions so callers can handle connectivity
        // separately.
        if (e.isNetworkError) {
            Failure.NetworkFailure(e)
        } else {
            Failure.UnknownFailure(e)
        }
    }

    public override suspend fun addPaymentMethod(
        nonce: String,
        deviceData: String?,
    ): ApiResult<ApiPaymentMethodResponse> = try {
        val response: HttpResponse<ApiPaymentMethodResponse> =
            api.createPaymentMethod(
                authHeader,
                ApiBody(
                    ApiPaymentMethodCreationRequest(
                        "logpay",
                        ApiPaymentMethodCreationRequest.Details(null, nonce, deviceData),
                    ),
                ),
            )
        if (response.isSuccessful()) {
            if (Logger.isLoggable(LogLevel.DEBUG)) {
                Logger.debug(Logger, "Successful: ${response.raw().request().url()}")
            }
            val body: Any? = response.body()
            val meta = (body as? ApiBody<*>)?.meta
            // Converts the body to the expected type, unwrapping an ApiBody envelope if present
            val data: ApiPaymentMethodResponse? = when (body) {
                // For this type a null body yields null here, so an empty successful response ends
                // in the conversion failure below.
                null -> Unit as? ApiPaymentMethodResponse
                is ApiPaymentMethodResponse -> body
                is ApiBody<*> -> when {
                    body.data is ApiPaymentMethodResponse -> body.data as ApiPaymentMethodResponse
                    ApiPaymentMethodResponse::class.java == String::class.java ->
                        body.data.toString() as ApiPaymentMethodResponse
                    else -> null
                }
                is ResponseBody -> when {
                    ApiPaymentMethodResponse::class.java == String::class.java ->
                        body.string() as ApiPaymentMethodResponse
                    ApiPaymentMethodResponse::class.java == ByteArray::class.java ->
                        body.bytes() as ApiPaymentMethodResponse
                    else -> null
                }
                else -> null
            }
            // A body that matched none of the branches, or a null body, is reported through this
            // exception and then caught below.
            if (data == null) {
                throw IllegalArgumentException(
                    "Failed to convert body '$body' to type ${ApiPaymentMethodResponse::class.java}",
                )
            }
            Success(data, meta)
        } else {
            response.toErrorResult(errorHandler, errorCodes)
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        if (e.isNetworkError) {
            Failure.NetworkFailure(e)
        } else {
            Failure.UnknownFailure(e)
        }
    }

    public override suspend fun getRides(
        filter: RideFilter,
        page: Int,
    ): ApiResult<List<ApiRideResponse>> = try {
        val response: HttpResponse<List<ApiRideResponse>> =
            api.getRides(
                authHeader,
                filter.queryValue,
                page,
            )
        if (response.isSuccessful()) {
            if (Logger.isLoggable(LogLevel.DEBUG)) {
                Logger.debug(Logger, "Successful: ${response.raw().request().url()}")
            }
            val body: Any? = response.body()
            val meta = (body as? ApiBody<*>)?.meta
            // Converts the body to the expected type, unwrapping an ApiBody envelope if present
            val data: List<ApiRideResponse>? = when (body) {
                // As with other non-Unit types, a null body yields null and then a conversion
                // failure, not an empty list.
                null -> Unit as? List<ApiRideResponse>
                is List<*> -> body as List<ApiRideResponse>
                is ApiBody<*> -> when {
                    // The same unchecked cast applies to a list inside the envelope.
                    body.data is List<*> -> body.data as List<ApiRideResponse>
                    List::class.java == String::class.java -> body.data.toString() as List<ApiRideResponse>
                    else -> null
                }
                is ResponseBody -> when {
                    List::class.java == String::class.java -> body.string() as List<ApiRideResponse>
                    List::class.java == ByteArray::class.java -> body.bytes() as List<ApiRideResponse>
                    else -> null
                }
                else -> null
            }
            if (data == null) {
                throw IllegalArgumentException("Failed to convert body '$body' to type ${List::class.java}")
            }
            Success(data, meta)
        } else {
            response.toErrorResult(errorHandler, errorCodes)
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        if (e.isNetworkError) {
            Failure.NetworkFailure(e)
        } else {
            Failure.UnknownFailure(e)
        }
    }

    public override suspend fun purchasePersonalDiscount(
        request: ApiPersonalDiscountPurchaseRequest,
    ): ApiResult<ApiPersonalDiscountResponse> = try {
        val response: HttpResponse<ApiPersonalDiscountResponse> =
            api.purchasePersonalDiscount(
                authHeader,
                ApiBody(request),
            )
        if (response.isSuccessful()) {
            if (Logger.isLoggable(LogLevel.DEBUG)) {
                Logger.debug(Logger, "Successful: ${response.raw().request().url()}")
            }
            val body: Any? = response.body()
            val meta = (body as? ApiBody<*>)?.meta
            // Converts the body to the expected type, unwrapping an ApiBody envelope if present
            val data: ApiPersonalDiscountResponse? = when (body) {
                // A null body yields null for this type and becomes a conversion failure below.
                null -> Unit as? ApiPersonalDiscountResponse
                is ApiPersonalDiscountResponse -> body
                is ApiBody<*> -> when {
                    body.data is ApiPersonalDiscountResponse -> body.data as ApiPersonalDiscountResponse
                    ApiPersonalDiscountResponse::class.java == String::class.java ->
                        body.data.toString() as ApiPersonalDiscountResponse
                    else -> null
                }
                is ResponseBody -> when {
                    ApiPersonalDiscountResponse::class.java == String::class.java ->
                        body.string() as ApiPersonalDiscountResponse
                    ApiPersonalDiscountResponse::class.java == ByteArray::class.java ->
                        body.bytes() as ApiPersonalDiscountResponse
                    else -> null
                }
                else -> null
            }
            if (data == null) {
                throw IllegalArgumentException(
                    "Failed to convert body '$body' to type ${ApiPersonalDiscountResponse::class.java}",
                )
            }
            Success(data, meta)
        } else {
            response.toErrorResult(errorHandler, errorCodes)
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        if (e.isNetworkError) {
            Failure.NetworkFailure(e)
        } else {
            Failure.UnknownFailure(e)
        }
    }

    public override suspend fun getPurchasedCreditPackages(): ApiResult<List<ApiPurchasedCreditPackageResponse>> = try {
        val response: HttpResponse<List<ApiPurchasedCreditPackageResponse>> =
            api.getPurchasedCreditPackages(authHeader)
        if (response.isSuccessful()) {
            if (Logger.isLoggable(LogLevel.DEBUG)) {
                Logger.debug(Logger, "Successful: ${response.raw().request().url()}")
            }
            val body: Any? = response.body()
            val meta = (body as? ApiBody<*>)?.meta
            // Converts the body to the expected type, unwrapping an ApiBody envelope if present
            val data: List<ApiPurchasedCreditPackageResponse>? = when (body) {
                // A null body yields null here, so an empty response is a failure, not an empty
                // list.
                null -> Unit as? List<ApiPurchasedCreditPackageResponse>
                is List<*> -> body as List<ApiPurchasedCreditPackageResponse>
                is ApiBody<*> -> when {
                    body.data is List<*> -> body.data as List<ApiPurchasedCreditPackageResponse>
                    List::class.java == String::class.java ->
                        body.data.toString() as List<ApiPurchasedCreditPackageResponse>
                    else -> null
                }
                is ResponseBody -> when {
                    List::class.java == String::class.java ->
                        body.string() as List<ApiPurchasedCreditPackageResponse>
                    List::class.java == ByteArray::class.java ->
                        body.bytes() as List<ApiPurchasedCreditPackageResponse>
                    else -> null
                }
                else -> null
            }
            if (data == null) {
                throw IllegalArgumentException("Failed to convert body '$body' to type ${List::class.java}")
            }
            Success(data, meta)
        } else {
            response.toErrorResult(errorHandler, errorCodes)
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        if (e.isNetworkError) {
            Failure.NetworkFailure(e)
        } else {
            Failure.UnknownFailure(e)
        }
    }
}
