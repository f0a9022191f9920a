/*
 * Implements IokiService by forwarding each operation to ApiService and turning the HTTP response
 * into an ApiResult. Most calls attach the authorization header read from SessionStore at call
 * time and wrap the request object in an ApiBody envelope; token requests, captcha submission,
 * client info and phone verification go out without it. On a successful status the request URL is
 * logged at debug level, meta is taken from the ApiBody envelope if there is one, and the body is
 * converted to the expected type either inline or through safeApiCall, convertBody, toApiResult or
 * convertTo, which differ mainly in how they treat a missing body. A failed status goes to
 * mapErrorResponse, which parses the error body and offers it to the injected error handlers. Any
 * other Exception is classified as a network or unknown failure, while coroutine cancellation is
 * always rethrown.
 */
package app.api

import app.api.ApiResult.Failure
import app.api.ApiResult.Success
import app.api2.ErrorMapper
import com.dormeria.lib.api.v1.models.ApiAuthenticatedUserResponse
import com.dormeria.lib.api.v1.models.ApiBody
import com.dormeria.lib.api.v1.models.ApiBookingRequest
import com.dormeria.lib.api.v1.models.ApiBootstrapResponse
import com.dormeria.lib.api.v1.models.ApiCalculateNewFareRequest
import com.dormeria.lib.api.v1.models.ApiCancellationRequest
import com.dormeria.lib.api.v1.models.ApiCancellationVoucherRequest
import com.dormeria.lib.api.v1.models.ApiCancellationVoucherResponse
import com.dormeria.lib.api.v1.models.ApiCaptchaRequest
import com.dormeria.lib.api.v1.models.ApiClientInfoResponse
import com.dormeria.lib.api.v1.models.ApiCreateLogPayPaymentMethodRequest
import com.dormeria.lib.api.v1.models.ApiCreateTipRequest
import com.dormeria.lib.api.v1.models.ApiDeviceRequest
import com.dormeria.lib.api.v1.models.ApiDeviceResponse
import com.dormeria.lib.api.v1.models.ApiFailedPaymentRequest
import com.dormeria.lib.api.v1.models.ApiFailedPaymentResponse
import com.dormeria.lib.api.v1.models.ApiFareResponse
import com.dormeria.lib.api.v1.models.ApiFirebaseDebugRecordRequest
import com.dormeria.lib.api.v1.models.ApiLogPayAccountRequest
import com.dormeria.lib.api.v1.models.ApiLogPayUrlResponse
import com.dormeria.lib.api.v1.models.ApiMarketingResponse
import com.dormeria.lib.api.v1.models.ApiPaymentMethodCreationRequest
import com.dormeria.lib.api.v1.models.ApiPaymentMethodResponse
import com.dormeria.lib.api.v1.models.ApiPaypalClientTokenResponse
import com.dormeria.lib.api.v1.models.ApiPersonalDiscountPurchaseRequest
import com.dormeria.lib.api.v1.models.ApiPersonalDiscountResponse
import com.dormeria.lib.api.v1.models.ApiPhoneVerificationRequest
import com.dormeria.lib.api.v1.models.ApiPhoneVerificationResponse
import com.dormeria.lib.api.v1.models.ApiProviderNotificationSettingsResponse
import com.dormeria.lib.api.v1.models.ApiPurchaseTicketingProductRequest
import com.dormeria.lib.api.v1.models.ApiPurchasedCreditPackageResponse
import com.dormeria.lib.api.v1.models.ApiPurchasingCreditPackageRequest
import com.dormeria.lib.api.v1.models.ApiRatingRequest
import com.dormeria.lib.api.v1.models.ApiRatingResponse
import com.dormeria.lib.api.v1.models.ApiRedeemPromoCodeRequest
import com.dormeria.lib.api.v1.models.ApiRedeemReferralCodeRequest
import com.dormeria.lib.api.v1.models.ApiRedeemedPromoCodeResponse
import com.dormeria.lib.api.v1.models.ApiRenewTicketingVoucherRequest
import com.dormeria.lib.api.v1.models.ApiRequestTokenRequest
import com.dormeria.lib.api.v1.models.ApiRequestTokenResponse
import com.dormeria.lib.api.v1.models.ApiRideFilterType
import com.dormeria.lib.api.v1.models.ApiRideInquiryRequest
import com.dormeria.lib.api.v1.models.ApiRideInquiryResponse
import com.dormeria.lib.api.v1.models.ApiRideRequest
import com.dormeria.lib.api.v1.models.ApiRideResponse
import com.dormeria.lib.api.v1.models.ApiRideSeriesRequest
import com.dormeria.lib.api.v1.models.ApiRideSeriesResponse
import com.dormeria.lib.api.v1.models.ApiScheduleResponse
import com.dormeria.lib.api.v1.models.ApiStationResponse
import com.dormeria.lib.api.v1.models.ApiStationsRequest
import com.dormeria.lib.api.v1.models.ApiTicketingProductResponse
import com.dormeria.lib.api.v1.models.ApiTicketingShopConfigurationResponse
import com.dormeria.lib.api.v1.models.ApiTicketingVoucherResponse
import com.dormeria.lib.api.v1.models.ApiTipResponse
import com.dormeria.lib.api.v1.models.ApiUpdatePassengersForRideRequest
import com.dormeria.lib.api.v1.models.ApiUpdatePhoneNumberRequest
import com.dormeria.lib.api.v1.models.ApiUpdateUserNotificationSettingsRequest
import com.dormeria.lib.api.v1.models.ApiUpdateUserRequest
import com.dormeria.lib.api.v1.models.ApiUserFlagsRequest
import com.dormeria.lib.api.v1.models.ApiUserNotificationSettingsResponse
import com.dormeria.lib.api.v1.models.ApiVenueResponse
import errors.ApiErrorHandler
import http.HttpResponse
import java.time.Instant
import java.util.concurrent.CancellationException
import logging.LogLevel
import logging.Logger
import okhttp3.ResponseBody
import serialization.isNetworkException
import session.SessionStore
import ticketing.TicketingProductQuery
import types.PaymentMethodData

/**
 * Implementation of [IokiService].
 *
 * Each method makes one call on api and returns an ApiResult. A non-successful response is mapped
 * by mapErrorResponse, and an Exception becomes a Failure. Only CancellationException and
 * throwables that are not Exceptions propagate to the caller.
 */
internal class ApiRepository(
    private val api: ApiService,
    private val errorMapper: ErrorMapper,
    private val sessionStore: SessionStore,
    private val errorHandlers: Set<ApiErrorHandler>,
) : IokiService {

    //region Private properties

    private val authHeader: String?
        get() = sessionStore.authHeader()

    //endregion

    //region IokiService

    override suspend fun createTip(rideId: String, body: ApiCreateTipRequest): ApiResult<ApiTipResponse> =
        safeApiCall { api.createTip(authHeader, rideId, ApiBody(body)) }


    /**
     * Sends the token request without an authorization header, since the api call takes only the
     * wrapped body. safeApiCall converts the result to ApiRequestTokenResponse and turns a missing
     * body into an IllegalArgumentException, which is reported as a failure.
     */
    override suspend fun requestToken(request: ApiRequestTokenRequest): ApiResult<ApiRequestTokenResponse> =
        safeApiCall { api.requestToken(ApiBody(request)) }

    /**
     * The product id and the wrapped purchase request are passed as separate arguments, with the
     * session's auth header in front. The response is expected to hold a ticketing voucher, either
     * bare or inside an ApiBody.
     */
    override suspend fun purchaseTicketingProduct(
        productId: String,
        request: ApiPurchaseTicketingProductRequest,
    ): ApiResult<ApiTicketingVoucherResponse> =
        safeApiCall {
            // safeApiCall is inline, so this lambda is inlined into the suspend function, and it
            // can therefore call the suspending api method directly and run in the caller's
            // coroutine.
            api.purchaseTicketingProduct(
                authHeader,
                productId,
                ApiBody(request)
            )
        }

    /**
     * Takes no input beyond the session header, so the current user is decided entirely by the
     * authHeader that sessionStore returns when the call is made.
     */
    override suspend fun getCurrentUser(): ApiResult<ApiAuthenticatedUserResponse> = safeApiCall {
        api.getCurrentUser(authHeader)
    }

    /**
     * Follows the same path as safeApiCall, written out by hand, but hands the body to
     * convertBody. Unlike safeApiCall, that helper would let a missing body count as success if
     * the target type were Unit.
     */
    override suspend fun registerDevice(
        body: ApiDeviceRequest,
    ): ApiResult<ApiDeviceResponse> {
        return try {
            val response = api.registerDevice(
                authHeader = authHeaderOf(this),
                body = ApiBody(body),
            )
            if (response.isSuccessful) {
                // The isLoggable check comes first so that the URL string is only built when debug
                // logging is enabled.
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }

                val unwrappedBody = response.body()
                // Meta is only available when the body arrives as an ApiBody envelope. A bare
                // payload or a raw ResponseBody leaves meta null in the Success.
                val meta = (unwrappedBody as? ApiBody<*>)?.meta
                // convertBody throws IllegalArgumentException when no accepted shape matches. That
                // exception is caught below and becomes an UnknownFailure unless
                // isNetworkException classifies it as a network error.
                val data = convertBody<ApiDeviceResponse>(unwrappedBody)

                // This return leaves the function directly. On the else path the value of the try
                // expression, which is the mapped error, is returned instead.
                return ApiResult.Success(data = data, meta = meta)
            } else {
                mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            // Without this rethrow, catching Exception would also swallow coroutine cancellation,
            // because the coroutine cancellation type on the JVM is this java.util.concurrent
            // class. The caller would then get a Failure instead of being cancelled.
            if (e is CancellationException) throw e
            // isNetworkError only delegates to isNetworkException, so the split between
            // NetworkFailure and UnknownFailure is decided entirely by that extension.
            if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * The voucher id and the wrapped renewal request go to the api. A successful response is
     * converted to the renewed voucher and its meta is kept.
     */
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
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }

                val unwrappedBody = response.body()
                val meta = (unwrappedBody as? ApiBody<*>)?.meta
                // A bare ApiTicketingVoucherResponse, or an ApiBody whose data is one, converts.
                // Any other shape, including a missing body, throws here.
                val data = convertBody<ApiTicketingVoucherResponse>(unwrappedBody)

                return ApiResult.Success(data = data, meta = meta)
            } else {
                mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Sends only the session header. A successful response must carry a ride, bare or enveloped,
     * or the conversion fails with UnknownFailure.
     */
    override suspend fun getActiveRide(): ApiResult<ApiRideResponse> {
        return try {
            val response = api.getActiveRide(
                authHeader = authHeaderOf(this),
            )
            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }

                val unwrappedBody = response.body()
                val meta = (unwrappedBody as? ApiBody<*>)?.meta
                val data = convertBody<ApiRideResponse>(unwrappedBody)

                return ApiResult.Success(data = data, meta = meta)
            } else {
                mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Authenticates with the captcha token passed in, not with the session header. The expected
     * result is Unit, so an empty successful response is accepted.
     */
    override suspend fun submitCaptcha(captchaToken: String, request: ApiCaptchaRequest): ApiResult<Unit> {
        return try {
            val response = api.submitCaptcha(
                captchaToken = captchaToken,
                request = ApiBody(request),
            )
            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }

                val unwrappedBody = response.body()
                val meta = (unwrappedBody as? ApiBody<*>)?.meta
                // With Unit as the target, a missing body converts to Unit through convertBody's
                // null branch. An ApiBody converts only when its data is Unit, and any other
                // payload throws.
                val data = convertBody<Unit>(unwrappedBody)

                return ApiResult.Success(data = data, meta = meta)
            } else {
                mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Fetches the bootstrap payload using the session header. The steps match getActiveRide apart
     * from the target type.
     */
    override suspend fun getBootstrap(): ApiResult<ApiBootstrapResponse> {
        return try {
            val response = api.getBootstrap(
                authHeader = authHeaderOf(this),
            )
            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }

                val unwrappedBody = response.body()
                val meta = (unwrappedBody as? ApiBody<*>)?.meta
                val data = convertBody<ApiBootstrapResponse>(unwrappedBody)

                return ApiResult.Success(data = data, meta = meta)
            } else {
                mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Written as an expression-bodied try, so the value of the whole try/catch is the function's
     * result. No explicit returns are needed.
     */
    public override suspend fun deleteAccount(): ApiResult<Unit> = try {
        val response: HttpResponse<Unit> =
            api.deleteAccount(authHeader)
        if (response.isSuccessful()) {
            if (Logger.isLoggable(LogLevel.DEBUG)) {
                Logger.log(Logger, "Successful: ${response.raw().request.url}")
            }
            val body: Any? = response.body()
            val meta = (body as? ApiBody<*>)?.meta
            // Converts the body to the expected type, unwrapping an ApiBody envelope if present
            val data: Unit? = when (body) {
                // For Unit the safe cast succeeds, so an empty successful response such as a
                // no-content reply becomes Success(Unit) instead of a conversion error.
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
            // Reaching this null check means none of the accepted shapes matched. The message
            // includes the body's toString, and the catch below turns it into UnknownFailure.
            if (data == null) {
                throw IllegalArgumentException("Failed to convert body '$body' to type ${Unit::class.java}")
            }
            // Success and Failure are the imported nested types of ApiResult, so this is the same
            // ApiResult.Success that the other methods build.
            Success(data, meta)
        } else {
            mapErrorResponse(response, errorMapper, errorHandlers)
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        // Calls isNetworkException directly instead of through isNetworkError. Because
        // isNetworkError only delegates to it, the classification is the same.
        if (e.isNetworkException) {
            Failure.NetworkFailure(e)
        } else {
            Failure.UnknownFailure(e)
        }
    }

    /**
     * Builds the creation request itself: the provider string "logpay" and Details with null
     * first, the nonce second and deviceData third. deviceData is passed through as given, null
     * included.
     */
    public override suspend fun addPaymentMethod(
        nonce: String,
        deviceData: String?,
    ): ApiResult<ApiPaymentMethodResponse> = try {
        val response: HttpResponse<ApiBody<ApiPaymentMethodResponse>> =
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
                Logger.log(Logger, "Successful: ${response.raw().request.url}")
            }
            val body: Any? = response.body()
            val meta = (body as? ApiBody<*>)?.meta
            // Converts the body to the expected type, unwrapping an ApiBody envelope if present
            val data: ApiPaymentMethodResponse? = when (body) {
                // For a non-Unit target this safe cast of Unit yields null, so a successful
                // response with no body ends as UnknownFailure through the
                // IllegalArgumentException below.
                null -> Unit as? ApiPaymentMethodResponse
                is ApiPaymentMethodResponse -> body
                is ApiBody<*> -> when {
                    // Accepts the envelope only when its data is already an
                    // ApiPaymentMethodResponse. Any other payload in a successful envelope leads
                    // to the conversion error.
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
            if (data == null) {
                throw IllegalArgumentException(
                    "Failed to convert body '$body' to type ${ApiPaymentMethodResponse::class.java}",
                )
            }
            Success(data, meta)
        } else {
            mapErrorResponse(response, errorMapper, errorHandlers)
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        if (e.isNetworkException) {
            Failure.NetworkFailure(e)
        } else {
            Failure.UnknownFailure(e)
        }
    }

    /**
     * The filter is sent as its queryValue and the page number is passed unchanged. Page
     * validation, for example for 0 or a negative value, is left to the server.
     */
    public override suspend fun getRides(
        filter: ApiRideFilterType,
        page: Int,
    ): ApiResult<List<ApiRideResponse>> = try {
        val response: HttpResponse<ApiBody<List<ApiRideResponse>>> =
            api.getRides(
                authHeader,
                filter.queryValue,
                page,
            )
        if (response.isSuccessful()) {
            if (Logger.isLoggable(LogLevel.DEBUG)) {
                Logger.log(Logger, "Successful: ${response.raw().request.url}")
            }
            val body: Any? = response.body()
            val meta = (body as? ApiBody<*>)?.meta
            // Converts the body to the expected type, unwrapping an ApiBody envelope if present
            val data: List<ApiRideResponse>? = when (body) {
                // A missing body gives null here because Unit is not a List. An empty successful
                // response therefore fails instead of producing an empty list.
                null -> Unit as? List<ApiRideResponse>
                is List<*> -> body as List<ApiRideResponse>
                is ApiBody<*> -> when {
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
                // The message names List::class.java instead of the full generic type, because
                // generics are erased at runtime.
                throw IllegalArgumentException("Failed to convert body '$body' to type ${List::class.java}")
            }
            Success(data, meta)
        } else {
            mapErrorResponse(response, errorMapper, errorHandlers)
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        if (e.isNetworkException) {
            Failure.NetworkFailure(e)
        } else {
            Failure.UnknownFailure(e)
        }
    }

    /**
     * Wraps the purchase request in ApiBody with the session header. A successful body must be an
     * ApiPersonalDiscountResponse, bare or enveloped.
     */
    public override suspend fun purchasePersonalDiscount(
        request: ApiPersonalDiscountPurchaseRequest,
    ): ApiResult<ApiPersonalDiscountResponse> = try {
        val response: HttpResponse<ApiBody<ApiPersonalDiscountResponse>> =
            api.purchasePersonalDiscount(
                authHeader,
                ApiBody(request),
            )
        if (response.isSuccessful()) {
            if (Logger.isLoggable(LogLevel.DEBUG)) {
                Logger.log(Logger, "Successful: ${response.raw().request.url}")
            }
            val body: Any? = response.body()
            val meta = (body as? ApiBody<*>)?.meta
            // Converts the body to the expected type, unwrapping an ApiBody envelope if present
            val data: ApiPersonalDiscountResponse? = when (body) {
                // As in the other non-Unit methods, a missing body becomes null and leads to the
                // IllegalArgumentException below.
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
            mapErrorResponse(response, errorMapper, errorHandlers)
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        if (e.isNetworkException) {
            Failure.NetworkFailure(e)
        } else {
            Failure.UnknownFailure(e)
        }
    }

    /**
     * Only the auth header is sent. The result is a list of purchased packages, read from a bare
     * List or from an ApiBody whose data is a List.
     */
    public override suspend fun getPurchasedCreditPackages(): ApiResult<List<ApiPurchasedCreditPackageResponse>> = try {
        val response: HttpResponse<ApiBody<List<ApiPurchasedCreditPackageResponse>>> =
            api.getPurchasedCreditPackages(authHeader)
        if (response.isSuccessful()) {
            if (Logger.isLoggable(LogLevel.DEBUG)) {
                Logger.log(Logger, "Successful: ${response.raw().request.url}")
            }
            val body: Any? = response.body()
            val meta = (body as? ApiBody<*>)?.meta
            // Converts the body to the expected type, unwrapping an ApiBody envelope if present
            val data: List<ApiPurchasedCreditPackageResponse>? = when (body) {
                null -> Unit as? List<ApiPurchasedCreditPackageResponse>
                is List<*> -> body as List<ApiPurchasedCreditPackageResponse>
                is ApiBody<*> -> when {
                    // For an enveloped response the list-ness of data decides acceptance, and meta
                    // from the same envelope travels with the Success.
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
            mapErrorResponse(response, errorMapper, errorHandlers)
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        if (e.isNetworkException) {
            Failure.NetworkFailure(e)
        } else {
            Failure.UnknownFailure(e)
        }
    }

    /**
     * Uses the same auth header as the authHeader property, read through authHeaderOf, and names
     * the ApiBody's data argument explicitly.
     */
    override suspend fun redeemPromoCode(request: ApiRedeemPromoCodeRequest): ApiResult<ApiRedeemedPromoCodeResponse> {
        return try {
            val response = api.redeemPromoCode(authHeaderOf(this), ApiBody(data = request))

            // isSuccessful means an HTTP code from 200 to 299. Any other status returns no
            // exception and is mapped by mapErrorResponse() using errorHandlers.
            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }

                // The body may arrive bare, wrapped in an ApiBody or as a raw ResponseBody
                val body: Any? = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                val data = when (body) {
                    // A missing body maps to null, which the elvis below turns into an
                    // IllegalArgumentException and, through the catch, into UnknownFailure.
                    null -> null
                    is ApiRedeemedPromoCodeResponse -> body
                    is ApiBody<*> -> {
                        if (body.data is ApiRedeemedPromoCodeResponse) body.data as ApiRedeemedPromoCodeResponse
                        else if (ApiRedeemedPromoCodeResponse::class.java == String::class.java) body.data.toString() as ApiRedeemedPromoCodeResponse
                        else null
                    }
                    is ResponseBody -> {
                        if (ApiRedeemedPromoCodeResponse::class.java == String::class.java) body.string() as ApiRedeemedPromoCodeResponse
                        else if (ApiRedeemedPromoCodeResponse::class.java == ByteArray::class.java) body.bytes() as ApiRedeemedPromoCodeResponse
                        else null
                    }
                    else -> null
                } ?: throw IllegalArgumentException("Failed to convert body '$body' to type ${ApiRedeemedPromoCodeResponse::class.java}")

                // A return inside try: this Success leaves the function directly, and the catch is
                // not involved.
                return ApiResult.Success(data, meta)
            } else {
                // Returns the mapped failure directly. Failed statuses reach this branch as a
                // value and never go through the catch.
                return mapErrorResponse(response, errorMapper, errorHandlers)
            }
        }
        catch (e: Exception) {
            if (e is CancellationException) throw e
            // This one-line form classifies exactly as the if/else in the other methods do:
            // network errors first, everything else unknown.
            if (e.isNetworkException) ApiResult.Failure.NetworkFailure(e) else ApiResult.Failure.UnknownFailure(e)
        }
    }

    /**
     * Takes a plain code string and wraps it first in ApiRedeemReferralCodeRequest and then in
     * ApiBody before sending.
     */
    override suspend fun redeemReferralCode(code: String): ApiResult<Unit> {
        return try {
            val response = api.redeemReferralCode(authHeaderOf(this), ApiBody(data = ApiRedeemReferralCodeRequest(code = code)))

            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }

                val body: Any? = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                val data = when (body) {
                    // Unit is the target, so an empty successful response is a success here,
                    // unlike in redeemPromoCode.
                    null -> Unit
                    is Unit -> body
                    is ApiBody<*> -> {
                        // An envelope is accepted only when its data is Unit. An ApiBody carrying
                        // any real payload falls to null and throws below.
                        if (body.data is Unit) body.data as Unit
                        else if (Unit::class.java == String::class.java) body.data.toString() as Unit
                        else null
                    }
                    is ResponseBody -> {
                        if (Unit::class.java == String::class.java) body.string() as Unit
                        else if (Unit::class.java == ByteArray::class.java) body.bytes() as Unit
                        else null
                    }
                    else -> null
                } ?: throw IllegalArgumentException("Failed to convert body '$body' to type ${Unit::class.java}")

                return ApiResult.Success(data, meta)
            } else {
                return mapErrorResponse(response, errorMapper, errorHandlers)
            }
        }
        catch (e: Exception) {
            if (e is CancellationException) throw e
            if (e.isNetworkException) ApiResult.Failure.NetworkFailure(e) else ApiResult.Failure.UnknownFailure(e)
        }
    }

    /**
     * Sends the wrapped purchase request. The response must contain the single purchased package
     * that was created, bare or enveloped.
     */
    override suspend fun purchaseCreditPackage(request: ApiPurchasingCreditPackageRequest): ApiResult<ApiPurchasedCreditPackageResponse> {
        return try {
            val response = api.purchaseCreditPackage(authHeaderOf(this), ApiBody(data = request))

            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }

                val body: Any? = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                val data = when (body) {
                    // An empty successful body is treated as a conversion failure, not as success,
                    // because no package can be built from it.
                    null -> null
                    is ApiPurchasedCreditPackageResponse -> body
                    is ApiBody<*> -> {
                        if (body.data is ApiPurchasedCreditPackageResponse) body.data as ApiPurchasedCreditPackageResponse
                        else if (ApiPurchasedCreditPackageResponse::class.java == String::class.java) body.data.toString() as ApiPurchasedCreditPackageResponse
                        else null
                    }
                    is ResponseBody -> {
                        if (ApiPurchasedCreditPackageResponse::class.java == String::class.java) body.string() as ApiPurchasedCreditPackageResponse
                        else if (ApiPurchasedCreditPackageResponse::class.java == ByteArray::class.java) body.bytes() as ApiPurchasedCreditPackageResponse
                        else null
                    }
                    else -> null
                } ?: throw IllegalArgumentException("Failed to convert body '$body' to type ${ApiPurchasedCreditPackageResponse::class.java}")

                return ApiResult.Success(data, meta)
            } else {
                return mapErrorResponse(response, errorMapper, errorHandlers)
            }
        }
        catch (e: Exception) {
            if (e is CancellationException) throw e
            if (e.isNetworkException) ApiResult.Failure.NetworkFailure(e) else ApiResult.Failure.UnknownFailure(e)
        }
    }

    /**
     * Lists ticketing products for a query, an optional context, optional filters and a page
     * number.
     */
    override suspend fun fetchTicketingProducts(
        query: TicketingProductQuery,
        context: String?,
        filters: Map<String, String>?,
        page: Int
    ): ApiResult<List<ApiTicketingProductResponse>> {
        return try {
            // The query is sent as its raw value, and context and filters may be null.
            val response = api.fetchTicketingProducts(authHeaderOf(this), query.value, context, filters.orEmpty(), page)

            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }

                val body: Any? = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                // The when yields List<*>. The cast to List<ApiTicketingProductResponse> happens
                // only where Success is built.
                val data = when (body) {
                    null -> null
                    is List<*> -> body
                    is ApiBody<*> -> {
                        if (body.data is List<*>) body.data as List<*>
                        else if (List::class.java == String::class.java) body.data.toString() as List<*>
                        else null
                    }
                    is ResponseBody -> {
                        if (List::class.java == String::class.java) body.string() as List<*>
                        else if (List::class.java == ByteArray::class.java) body.bytes() as List<*>
                        else null
                    }
                    else -> null
                } ?: throw IllegalArgumentException("Failed to convert body '$body' to type ${List::class.java}")

                // The cast to the element type is made here, after the elvis has ruled out null.
                return ApiResult.Success(data as List<ApiTicketingProductResponse>, meta)
            } else {
                return mapErrorResponse(response, errorMapper, errorHandlers)
            }
        }
        catch (e: Exception) {
            if (e is CancellationException) throw e
            if (e.isNetworkException) ApiResult.Failure.NetworkFailure(e) else ApiResult.Failure.UnknownFailure(e)
        }
    }

    /**
     * Posts a cancellation voucher request for the given ride id and expects a voucher response
     * back.
     */
    override suspend fun postCancellationVoucher(
        rideId: String, cancellationVoucherRequest: ApiCancellationVoucherRequest,
    ): ApiResult<ApiCancellationVoucherResponse> {
        return try {
            // The local authHeader shadows the property of the same name. It reads the session
            // header once through authHeaderOf's default receiver.
            val authHeader = authHeaderOf()
            val cancellationVoucherRequestBody = ApiBody(cancellationVoucherRequest)
            val response = api.postCancellationVoucher(authHeader, rideId,
                    cancellationVoucherRequestBody)
            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }
                val body = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                val data = when (body) {
                    // The safe cast of Unit to ApiCancellationVoucherResponse is null, so a
                    // successful response without a body fails conversion.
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
                // With no return keyword here, this Success becomes the value of the if and then
                // of the try, and that value is returned from the function.
                ApiResult.Success(data, meta)
            } else {
                // Unsuccessful responses skip body conversion. mapErrorResponse builds the failure from
                // the response and the configured error codes.
                mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown before classification. Every other Exception, including the
            // conversion error above, becomes a Failure.
            if(e is CancellationException) throw e
            if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Fetches the venue list with the session header. The list may arrive bare or inside an
     * ApiBody.
     */
    override suspend fun getVenues(): ApiResult<List<ApiVenueResponse>> {
        return try {
            val authHeader = authHeaderOf()
            val response = api.getVenues(authHeader)
            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }
                val body = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                val data = when (body) {
                    // A missing body gives null, so a successful response with no content fails
                    // instead of becoming an empty venue list.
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
                // Meta is set only when the venues came inside an ApiBody. A bare list gives null
                // meta.
                ApiResult.Success(data, meta)
            } else {
                mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if(e is CancellationException) throw e
            if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Cancels the ride given by rideId, sending the wrapped cancellation request. The updated ride
     * is expected in the response.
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
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }
                val body = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                val data = when (body) {
                    // A cancellation response without a body fails conversion, because a ride is
                    // required as the result.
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
                mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if(e is CancellationException) throw e
            if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * ApiStationsRequest is not sent as a body. Its fields are unpacked into separate arguments of
     * the api call, so any field added to the request must also be passed here.
     */
    override suspend fun getStations(request: ApiStationsRequest):
            ApiResult<List<ApiStationResponse>> {
        return try {
            val authHeader = authHeaderOf()
            val response = api.getStations(authHeader, request.cityId, request.groupType,
                    request.inServiceLat, request.inServiceLng, request.withinBoxLatNorth, request.withinBoxLngEast)
            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }
                val body = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                val data = when (body) {
                    // A missing body yields null and then the conversion error. A bare list or an
                    // enveloped list is accepted.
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
                mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if(e is CancellationException) throw e
            if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Reads marketing data with the session header. Conversion follows the same branches as
     * cancelRide, with ApiMarketingResponse as the target.
     */
    override suspend fun getMarketing(): ApiResult<ApiMarketingResponse> {
        return try {
            val authHeader = authHeaderOf()
            val response = api.getMarketing(authHeader)
            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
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
                mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if(e is CancellationException) throw e
            if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Sends the wrapped update request and expects the updated authenticated user in return.
     */
    override suspend fun updateUser(
        request: ApiUpdateUserRequest
    ): ApiResult<ApiAuthenticatedUserResponse> {
        return try {
            val response = api.updateUser(
                authHeaderOf(repository = this),
                ApiBody(request)
            )
            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }
                val body: Any? = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                // Branch order matters: the exact response type is accepted first, then an ApiBody
                // whose data holds that type. Any other shape falls through to null and the
                // conversion error below.
                val data: ApiAuthenticatedUserResponse? = when (body) {
                    null -> {
                        null
                    }
                    is ApiAuthenticatedUserResponse -> {
                        body
                    }
                    is ApiBody<*> -> {
                        // data is read a second time for the cast, so the type check and the
                        // returned value come from separate reads.
                        if (body.data is ApiAuthenticatedUserResponse) {
                            body.data as ApiAuthenticatedUserResponse
                        } else {
                            if (ApiAuthenticatedUserResponse::class.java == String::class.java) {
                                body.data.toString() as ApiAuthenticatedUserResponse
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
                // The elvis result is discarded, but it throws when data is null. After this line
                // the compiler treats data as non-null, which is what lets Success take it.
                data ?: throw IllegalArgumentException(
                    "Failed to convert body '$body' to type ${ApiAuthenticatedUserResponse::class.java}"
                )
                ApiResult.Success(data, meta)
            } else {
                // Non-successful HTTP responses never reach body conversion. The error body is
                // mapped with errorMapper, and only errorHandlers can intercept it.
                mapErrorResponse<ApiAuthenticatedUserResponse>(
                    response = response,
                    errorMapper = errorMapper,
                    errorHandlers = errorHandlers
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Calls the api without any authorization header, so client info can be fetched before a
     * session exists.
     */
    override suspend fun getClientInfo(): ApiResult<ApiClientInfoResponse> {
        return try {
            val response = api.getClientInfo()
            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }
                val body: Any? = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                val data: ApiClientInfoResponse? = when (body) {
                    null -> {
                        null
                    }
                    is ApiClientInfoResponse -> {
                        body
                    }
                    is ApiBody<*> -> {
                        if (body.data is ApiClientInfoResponse) {
                            body.data as ApiClientInfoResponse
                        } else {
                            if (ApiClientInfoResponse::class.java == String::class.java) {
                                body.data.toString() as ApiClientInfoResponse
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
                // Throws for any body that did not convert. The catch below reports that as
                // UnknownFailure.
                data ?: throw IllegalArgumentException(
                    "Failed to convert body '$body' to type ${ApiClientInfoResponse::class.java}"
                )
                ApiResult.Success(data, meta)
            } else {
                mapErrorResponse<ApiClientInfoResponse>(
                    response = response,
                    errorMapper = errorMapper,
                    errorHandlers = errorHandlers
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Lists the promo codes the user has redeemed. A list is accepted bare or from an ApiBody's
     * data.
     */
    override suspend fun listRedeemedPromoCodes(): ApiResult<List<ApiRedeemedPromoCodeResponse>> {
        return try {
            val response = api.listRedeemedPromoCodes(
                authHeaderOf(repository = this)
            )
            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }
                val body: Any? = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                val data: List<ApiRedeemedPromoCodeResponse>? = when (body) {
                    null -> {
                        // The safe cast of null is always null, so an empty successful response
                        // becomes a conversion failure.
                        null as? List<ApiRedeemedPromoCodeResponse>
                    }
                    is List<*> -> {
                        body as List<ApiRedeemedPromoCodeResponse>
                    }
                    is ApiBody<*> -> {
                        // The payload is accepted only if data is a List. Element types are
                        // again not checked.
                        if (body.data is List<*>) {
                            body.data as List<ApiRedeemedPromoCodeResponse>
                        } else {
                            if (List::class.java == String::class.java) {
                                body.data.toString() as List<ApiRedeemedPromoCodeResponse>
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
                // Success keeps the envelope's meta, or null when the list came bare.
                ApiResult.Success(data, meta)
            } else {
                mapErrorResponse<List<ApiRedeemedPromoCodeResponse>>(
                    response = response,
                    errorMapper = errorMapper,
                    errorHandlers = errorHandlers
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Fetches one ride series by id with the session header.
     */
    override suspend fun getRideSeries(id: String): ApiResult<ApiRideSeriesResponse> {
        return try {
            // id is passed through unchanged; an empty or unknown id is left to the server and
            // comes back through mapErrorResponse.
            val response = api.getRideSeries(
                authHeaderOf(repository = this),
                id
            )
            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }
                val body: Any? = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                val data: ApiRideSeriesResponse? = when (body) {
                    null -> {
                        null
                    }
                    is ApiRideSeriesResponse -> {
                        body
                    }
                    is ApiBody<*> -> {
                        // The enveloped case requires data to already be an ApiRideSeriesResponse.
                        // Other payloads fall through to the null branch and the exception below.
                        if (body.data is ApiRideSeriesResponse) {
                            body.data as ApiRideSeriesResponse
                        } else {
                            if (ApiRideSeriesResponse::class.java == String::class.java) {
                                body.data.toString() as ApiRideSeriesResponse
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
                mapErrorResponse<ApiRideSeriesResponse>(
                    response = response,
                    errorMapper = errorMapper,
                    errorHandlers = errorHandlers
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Creates a booking under the given id. Only success matters to the caller, so the result type
     * is Unit.
     */
    override suspend fun createBooking(
        id: String,
        request: ApiBookingRequest
    ): ApiResult<Unit> {
        return try {
            val response = api.createBooking(
                authHeaderOf(repository = this),
                id,
                ApiBody(request)
            )
            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }
                val body: Any? = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                val data: Unit? = when (body) {
                    null -> {
                        // A missing body becomes Unit, so the expected empty reply from a booking
                        // call counts as success.
                        Unit
                    }
                    is Unit -> {
                        body
                    }
                    is ApiBody<*> -> {
                        // The ApiBody branch still requires data to be Unit. Any other payload
                        // inside the envelope fails conversion, even on a successful response.
                        if (body.data is Unit) {
                            body.data as Unit
                        } else {
                            if (Unit::class.java == String::class.java) {
                                body.data.toString() as Unit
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
                // This only throws for shapes other than null, Unit or an ApiBody holding Unit.
                // For example, a bare JSON object body lands in the final else and fails.
                data ?: throw IllegalArgumentException(
                    "Failed to convert body '$body' to type ${Unit::class.java}"
                )
                ApiResult.Success(data, meta)
            } else {
                mapErrorResponse<Unit>(
                    response = response,
                    errorMapper = errorMapper,
                    errorHandlers = errorHandlers
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Uses a try statement with a return in each path, not a try expression, so every branch has
     * to return explicitly.
     */
    override suspend fun inquireRide(
        request: ApiRideInquiryRequest,
    ): ApiResult<ApiRideInquiryResponse> {
        try {
            val response = api.inquireRide(
                authHeader = authHeaderOf(this),
                body = ApiBody(request),
            )

            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) Logger.log(Logger, "Successful: ${response.raw().request.url}")
                val body = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                // Declaring converted as non-nullable works because the elvis at the end of the
                // when either provides a value or throws.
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
                // converted and meta are local, so the Success built here depends only on this
                // response.
                return ApiResult.Success(converted, meta)
            } else {
                return mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // The return covers both branches of the if, so every catch path yields a Failure
            // value except cancellation, which is rethrown above.
            return if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Submits a rating for the given id. The saved rating is expected back, bare or enveloped.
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
                if (Logger.isLoggable(LogLevel.DEBUG)) Logger.log(Logger, "Successful: ${response.raw().request.url}")
                val body = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                val converted: ApiRatingResponse = when (body) {
                    // An empty successful body maps to null and so to an IllegalArgumentException,
                    // because a rating response is required.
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
                return mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Asks for schedules for an id starting from the given Instant. How the Instant is encoded is
     * left to ApiService.
     */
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
                if (Logger.isLoggable(LogLevel.DEBUG)) Logger.log(Logger, "Successful: ${response.raw().request.url}")
                val body = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                // A bare list or an enveloped list converts. A null body or any other object fails
                // the elvis below.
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
                return mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * The parameter order is request first, then id. The api call uses named arguments, so the
     * mapping to the api's own order is explicit.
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
                if (Logger.isLoggable(LogLevel.DEBUG)) Logger.log(Logger, "Successful: ${response.raw().request.url}")
                val body = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                // The update returns the stored settings object. An empty body fails conversion
                // because this is not a Unit target.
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
                return mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * The ride uuid comes before the auth header in this api call. The four values are packed into
     * an update request and wrapped by passing ApiBody's constructor to run. toApiResult handles
     * conversion and error mapping, and withSafeContext turns exceptions into failures.
     */
    override suspend fun updatePassengersForRide(rideUuid: String, passengers: List<*>, adults: Int, children: Int, serviceProviderId: String): ApiResult<ApiRideResponse> =
        withSafeContext { api.updatePassengersForRide(rideUuid, authHeader, ApiUpdatePassengersForRideRequest(passengers, adults, children, serviceProviderId).run(::ApiBody)).toApiResult<ApiRideResponse>(errorMapper, errorHandlers) }

    /**
     * Sends the passenger selections for a product to get a recalculated fare. The product id
     * precedes the auth header, as in updatePassengersForRide.
     */
    override suspend fun calculateNewFare(productId: String, passengers: List<ApiRideResponse.PassengerSelection>): ApiResult<ApiFareResponse> =
        withSafeContext { api.calculateNewFare(productId, authHeader, ApiCalculateNewFareRequest(passengers).run(::ApiBody)).toApiResult<ApiFareResponse>(errorMapper, errorHandlers) }

    /**
     * Delegates to getPaymentMethods. toApiResult accepts any List as the body, or an ApiBody
     * whose data is a List.
     */
    override suspend fun fetchPaymentMethods(): ApiResult<List<ApiPaymentMethodResponse>> =
        withSafeContext { api.getPaymentMethods(authHeader).toApiResult<List<ApiPaymentMethodResponse>>(errorMapper, errorHandlers) }

    /**
     * Cancellation is caught in its own clause before the general Exception clause, so it is
     * rethrown before any classification happens.
     */
    override suspend fun getPaypalClientToken(): ApiResult<ApiPaypalClientTokenResponse> =
        try {
            api.getPaypalClientToken(authHeaderOf(this)).let { res ->
                if (res.isSuccessful()) {
                    if (Logger.isLoggable(LogLevel.DEBUG)) {
                        Logger.log(Logger, "Successful: ${res.raw().request.url}")
                    }
                    val body = res.body()
                    val meta = (body as? ApiBody<*>)?.meta
                    // convertTo is an extension on Any?, so it can be called on a null body. It
                    // throws for null unless the target is Unit.
                    ApiResult.Success(body.convertTo<ApiPaypalClientTokenResponse>(), meta)
                } else {
                    mapErrorResponse(res, errorMapper, errorHandlers)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (isNetworkError(e)) ApiResult.Failure.NetworkFailure(e)
            else ApiResult.Failure.UnknownFailure(e)
        }

    /**
     * Posts a debug record under the given id. The target is Unit, so an empty successful reply
     * converts to Unit through convertTo's null branch.
     */
    override suspend fun postFirebaseDebugRecord(id: String, request: ApiFirebaseDebugRecordRequest): ApiResult<Unit> =
        try {
            api.postFirebaseDebugRecord(authHeaderOf(this), id, ApiBody(request)).let { res ->
                if (res.isSuccessful()) {
                    if (Logger.isLoggable(LogLevel.DEBUG)) {
                        Logger.log(Logger, "Successful: ${res.raw().request.url}")
                    }
                    val body = res.body()
                    val meta = (body as? ApiBody<*>)?.meta
                    ApiResult.Success(body.convertTo<Unit>(), meta)
                } else {
                    mapErrorResponse(res, errorMapper, errorHandlers)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (isNetworkError(e)) ApiResult.Failure.NetworkFailure(e)
            else ApiResult.Failure.UnknownFailure(e)
        }

    /**
     * Creates a ride from the wrapped request. The created ride must come back in the body, or the
     * call fails with UnknownFailure.
     */
    override suspend fun createRide(request: ApiRideRequest): ApiResult<ApiRideResponse> =
        try {
            api.createRide(authHeaderOf(this), ApiBody(request)).let { res ->
                if (res.isSuccessful()) {
                    if (Logger.isLoggable(LogLevel.DEBUG)) {
                        Logger.log(Logger, "Successful: ${res.raw().request.url}")
                    }
                    val body = res.body()
                    val meta = (body as? ApiBody<*>)?.meta
                    ApiResult.Success(body.convertTo<ApiRideResponse>(), meta)
                } else {
                    mapErrorResponse(res, errorMapper, errorHandlers)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (isNetworkError(e)) ApiResult.Failure.NetworkFailure(e)
            else ApiResult.Failure.UnknownFailure(e)
        }

    /**
     * Updates user flags and expects the full authenticated user in return, converted through
     * convertTo.
     */
    override suspend fun updateUserFlags(request: ApiUserFlagsRequest): ApiResult<ApiAuthenticatedUserResponse> =
        try {
            api.updateUserFlags(authHeaderOf(this), ApiBody(request)).let { res ->
                if (res.isSuccessful()) {
                    if (Logger.isLoggable(LogLevel.DEBUG)) {
                        Logger.log(Logger, "Successful: ${res.raw().request.url}")
                    }
                    val body = res.body()
                    val meta = (body as? ApiBody<*>)?.meta
                    ApiResult.Success(body.convertTo<ApiAuthenticatedUserResponse>(), meta)
                } else {
                    mapErrorResponse(res, errorMapper, errorHandlers)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (isNetworkError(e)) ApiResult.Failure.NetworkFailure(e)
            else ApiResult.Failure.UnknownFailure(e)
        }

    /**
     * convertTo with a List target only checks that the body or the envelope's data is a List. A
     * missing body throws.
     */
    override suspend fun getNotificationSettings(): ApiResult<List<ApiUserNotificationSettingsResponse>> =
        try {
            api.getNotificationSettings(authHeaderOf(this)).let { res ->
                if (res.isSuccessful()) {
                    if (Logger.isLoggable(LogLevel.DEBUG)) {
                        Logger.log(Logger, "Successful: ${res.raw().request.url}")
                    }
                    val body = res.body()
                    val meta = (body as? ApiBody<*>)?.meta
                    ApiResult.Success(body.convertTo<List<ApiUserNotificationSettingsResponse>>(), meta)
                } else {
                    mapErrorResponse(res, errorMapper, errorHandlers)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (isNetworkError(e)) ApiResult.Failure.NetworkFailure(e)
            else ApiResult.Failure.UnknownFailure(e)
        }

    /**
     * Calls fetchRide for a single ride id. The header comes from authHeaderOf with its default
     * receiver, this repository.
     */
    override suspend fun getRide(rideId: String): ApiResult<ApiRideResponse> {
        try {
            val response = api.fetchRide(
                authHeader = authHeaderOf(),
                rideId = rideId,
            )

            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }
                val responseBody: Any? = response.body()
                // The ApiBody cast is done once and reused both to unwrap data and for meta in the
                // Success below.
                val apiBody = responseBody as? ApiBody<*>

                // Unwrap the payload from an ApiBody envelope or a raw ResponseBody
                val body = when {
                    // This safe cast of Unit yields null, so a missing body leaves body null and
                    // the require below fails.
                    responseBody == null -> Unit as? ApiRideResponse
                    responseBody is ApiRideResponse -> responseBody
                    // The safe cast yields null when the envelope holds something other than a
                    // ride, and evaluation then falls to the String fallback.
                    apiBody != null -> apiBody.data as? ApiRideResponse
                        ?: if (ApiRideResponse::class.java == String::class.java) apiBody.data.toString() as ApiRideResponse else null
                    responseBody is ResponseBody -> when {
                        ApiRideResponse::class.java == String::class.java -> responseBody.string() as ApiRideResponse
                        ApiRideResponse::class.java == ByteArray::class.java -> responseBody.bytes() as ApiRideResponse
                        else -> null
                    }
                    else -> null
                }

                // require throws IllegalArgumentException with the lazily built message, and after
                // it the compiler treats body as non-null. The catch reports the exception as
                // UnknownFailure.
                require(body != null) { "Failed to convert body '$responseBody' to type ${ApiRideResponse::class.java}" }

                // Meta comes from the same apiBody used for unwrapping, so it is null when the
                // ride arrived bare.
                return ApiResult.Success(data = body, meta = apiBody?.meta)
            } else {
                // Unsuccessful status codes do not throw; they are mapped to a result using the
                // injected error mapper and errorHandlers.
                return mapErrorResponse<ApiRideResponse>(
                    response = response,
                    errorMapper = errorMapper,
                    errorHandlers = errorHandlers,
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }

            return if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Reports a failed payment through postFailedPayment and expects a response object describing
     * the outcome.
     */
    override suspend fun submitFailedPayment(request: ApiFailedPaymentRequest): ApiResult<ApiFailedPaymentResponse> {
        try {
            val response = api.postFailedPayment(
                authHeader = authHeaderOf(),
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
                    // An empty successful response does not convert, because the safe cast of Unit
                    // is null for this type.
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

                // Success carries the converted response and the envelope's meta, if the body was
                // an envelope.
                return ApiResult.Success(data = body, meta = apiBody?.meta)
            } else {
                return mapErrorResponse<ApiFailedPaymentResponse>(
                    response = response,
                    errorMapper = errorMapper,
                    errorHandlers = errorHandlers,
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }

            return if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Builds the creation request with the provider string "stripe" and Details holding the token
     * first and null in the other two positions, unlike addPaymentMethod, which fills the second
     * and third.
     */
    override suspend fun createPaymentMethod(token: String): ApiResult<ApiPaymentMethodResponse> {
        try {
            val response = api.createPaymentMethod(
                authHeader = authHeaderOf(),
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
                    // A missing body fails conversion here as well, so a payment method result is
                    // required.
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
                    errorHandlers = errorHandlers,
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }

            return if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Fetches personal discounts. A bare list or an enveloped list converts. A null body fails the
     * require below.
     */
    override suspend fun getPersonalDiscounts(): ApiResult<List<ApiPersonalDiscountResponse>> {
        try {
            val response = api.fetchPersonalDiscounts(
                authHeader = authHeaderOf(),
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
                    responseBody is List<*> -> responseBody as List<ApiPersonalDiscountResponse>
                    // The safe cast to a List type checks only that data is a List at runtime.
                    // Anything else falls to the String fallback.
                    apiBody != null -> apiBody.data as? List<ApiPersonalDiscountResponse>
                        ?: if (List::class.java == String::class.java) apiBody.data.toString() as List<ApiPersonalDiscountResponse> else null
                    responseBody is ResponseBody -> when {
                        List::class.java == String::class.java -> responseBody.string() as List<ApiPersonalDiscountResponse>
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
                    errorHandlers = errorHandlers,
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }

            return if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Creates a series from an existing ride id. The api takes the header as authorization and the
     * wrapped request as createRideSeriesRequest.
     */
    override suspend fun createRideSeries(
        rideId: String,
        request: ApiRideSeriesRequest,
    ): ApiResult<ApiRideSeriesResponse> {
        try {
            val response = api.createRideSeries(
                authorization = authHeaderOf(this),
                rideId = rideId,
                createRideSeriesRequest = ApiBody(request),
            )

            // The when has no subject, so its first branch tests isSuccessful. Every other
            // response goes to mapErrorResponse as the value returned.
            return when {
                response.isSuccessful -> {
                    if (Logger.isLoggable(LogLevel.DEBUG)) {
                        Logger.log(Logger, "Successful: ${response.raw().request.url}")
                    }
                    val body: Any? = response.body()
                    val meta = (body as? ApiBody<*>)?.meta
                    // The payload may arrive as is, wrapped in an ApiBody, or as a raw ResponseBody
                    val data: ApiRideSeriesResponse = when (body) {
                        // Null maps to null, and the elvis after the when turns that into the
                        // conversion error.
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
                    // This Success is the value of the first when branch, and the return above
                    // returns it.
                    ApiResult.Success(data, meta)
                }
                else -> mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Sends the phone verification request without any session header, so it can run before the
     * user is authenticated.
     */
    override suspend fun verifyPhone(
        request: ApiPhoneVerificationRequest,
    ): ApiResult<ApiPhoneVerificationResponse> {
        try {
            val response = api.verifyPhone(ApiBody(request))

            return when {
                response.isSuccessful -> {
                    if (Logger.isLoggable(LogLevel.DEBUG)) {
                        Logger.log(Logger, "Successful: ${response.raw().request.url}")
                    }
                    val body: Any? = response.body()
                    val meta = (body as? ApiBody<*>)?.meta
                    // data is declared non-null because the elvis below throws for every shape
                    // that does not convert.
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
                else -> mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Reads the ticketing shop configuration with the session header. A successful body must
     * contain the configuration.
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
                else -> mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Sends the token to revoke together with the current session header. Because the target is
     * Unit, the body content does not matter as long as it is empty or a Unit envelope.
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
                        // Null converts to Unit directly here, without going through a safe cast.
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
                else -> mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Asks for a payment account URL from a wrapped account request. An overload below builds the
     * request from PaymentMethodData instead.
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
                    // The URL response must be present. A missing body maps to null and throws
                    // after the when.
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
                else -> mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }
    }

    /**
     * Fetches a single voucher by id. Conversion is done by convertBody, which throws for a
     * missing body because the target is not Unit.
     */
    override suspend fun getVoucher(voucherId: String): ApiResult<ApiTicketingVoucherResponse> {
        return try {
            val httpResponse = api.getVoucher(
                authHeader = authHeaderOf(this),
                voucherId = voucherId
            )
            if (httpResponse.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: " + httpResponse.raw().request.url)
                }
                val body = httpResponse.body()
                val meta = (body as? ApiBody<*>)?.meta
                ApiResult.Success(convertBody<ApiTicketingVoucherResponse>(body), meta)
            } else {
                // Non-2xx responses are mapped using errorHandlers, without going through the catch
                // path.
                mapErrorResponse(httpResponse, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            if (isNetworkError(e)) ApiResult.Failure.NetworkFailure(e) else ApiResult.Failure.UnknownFailure(e)
        }
    }

    /**
     * This overload wraps PaymentMethodData in ApiCreateLogPayPaymentMethodRequest and calls
     * createLogPayPaymentMethod, but returns the same ApiLogPayUrlResponse type as the other
     * overload.
     */
    override suspend fun createLogPayUrl(paymentMethod: PaymentMethodData): ApiResult<ApiLogPayUrlResponse> {
        return try {
            val httpResponse = api.createLogPayPaymentMethod(
                authorization = authHeaderOf(this),
                body = ApiBody(ApiCreateLogPayPaymentMethodRequest(paymentMethod))
            )
            if (httpResponse.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: " + httpResponse.raw().request.url)
                }
                val body = httpResponse.body()
                val meta = (body as? ApiBody<*>)?.meta
                // Any IllegalArgumentException from convertBody is caught below and reported as
                // UnknownFailure.
                ApiResult.Success(convertBody<ApiLogPayUrlResponse>(body), meta)
            } else {
                mapErrorResponse(httpResponse, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            if (isNetworkError(e)) ApiResult.Failure.NetworkFailure(e) else ApiResult.Failure.UnknownFailure(e)
        }
    }

    /**
     * Lists provider notification settings. convertBody with a List target accepts a bare list or
     * an enveloped list.
     */
    override suspend fun getProviderNotificationSettings(): ApiResult<List<ApiProviderNotificationSettingsResponse>> {
        return try {
            val httpResponse = api.getProviderNotificationSettings(
                authorization = authHeaderOf(this)
            )
            if (httpResponse.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: " + httpResponse.raw().request.url)
                }
                val body = httpResponse.body()
                val meta = (body as? ApiBody<*>)?.meta
                ApiResult.Success(convertBody<List<ApiProviderNotificationSettingsResponse>>(body), meta)
            } else {
                mapErrorResponse(httpResponse, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            if (isNetworkError(e)) ApiResult.Failure.NetworkFailure(e) else ApiResult.Failure.UnknownFailure(e)
        }
    }

    /**
     * Updates the phone number and expects the updated authenticated user back.
     */
    override suspend fun updatePhoneNumber(request: ApiUpdatePhoneNumberRequest): ApiResult<ApiAuthenticatedUserResponse> {
        return try {
            val httpResponse = api.updatePhoneNumber(
                authorization = authHeaderOf(this),
                body = ApiBody(request)
            )
            if (httpResponse.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: " + httpResponse.raw().request.url)
                }
                val body = httpResponse.body()
                val meta = (body as? ApiBody<*>)?.meta
                // Meta is read before conversion, so a body that fails to convert never produces a
                // Success with meta.
                ApiResult.Success(convertBody<ApiAuthenticatedUserResponse>(body), meta)
            } else {
                mapErrorResponse(httpResponse, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            if (isNetworkError(e)) ApiResult.Failure.NetworkFailure(e) else ApiResult.Failure.UnknownFailure(e)
        }
    }

    //endregion

    //region Private functions

    /**
     * Runs the call and converts its body to [T]; unsuccessful responses are mapped by
     * [mapErrorResponse], thrown exceptions (except cancellation) become failures.
     */
    private inline fun <reified T : Any> safeApiCall(block: () -> HttpResponse<*>): ApiResult<T> =
        try {
            // The block runs inside the try, so an exception thrown by the api call, or by
            // building its arguments, becomes a Failure instead of propagating.
            val response = block()
            if (response.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }
                val body = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                // Unlike convertBody and convertTo, a missing body is never accepted here, not
                // even for Unit. None of this file's safeApiCall callers target Unit.
                val result: T? = when (body) {
                    null -> null
                    is T -> body
                    is ApiBody<*> -> when {
                        body.data is T -> body.data as T
                        T::class.java == String::class.java -> body.data.toString() as T
                        else -> null
                    }
                    is ResponseBody -> when (T::class.java) {
                        String::class.java -> body.string() as T
                        ByteArray::class.java -> body.bytes() as T
                        else -> null
                    }
                    else -> null
                }
                // The throw sits inside the Success argument. It is still inside the try, so it is
                // caught below and becomes UnknownFailure.
                ApiResult.Success(
                    result ?: throw IllegalArgumentException("Failed to convert body '$body' to type ${T::class.java}"),
                    meta,
                )
            } else {
                // mapErrorResponse also runs inside the try, so an exception from errorMapper or
                // from a handler becomes a Failure here as well.
                mapErrorResponse(response, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            if (isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }

    // Converts a response body, either plain, wrapped in ApiBody or raw, to the expected type.
    private inline fun <reified T : Any> convertBody(body: Any?): T {
        // Used by the hand-written methods and by safeApiCall-like paths that want the
        // missing-body rule below. The accepted shapes are checked in order: null, T itself, an
        // ApiBody, a raw ResponseBody.
        val converted: T? = when (body) {
            // For T = Unit this gives Unit, so an empty reply succeeds. For any other T the safe
            // cast gives null, which leads to the exception at the end.
            null -> Unit as? T
            is T -> body
            is ApiBody<*> -> {
                // Storing data in a local first means the type check and the returned value come
                // from the same read of the envelope.
                val data = body.data
                when {
                    data is T -> data
                    T::class.java == String::class.java -> data.toString() as T
                    else -> null
                }
            }
            is ResponseBody -> when {
                T::class.java == String::class.java -> body.string() as T
                T::class.java == ByteArray::class.java -> body.bytes() as T
                else -> null
            }
            else -> null
        }
        // The message concatenates T's Java class. For a List target it reads as the raw list
        // interface, because of erasure.
        return converted ?: throw IllegalArgumentException("Failed to convert body '$body' to type " + T::class.java)
    }

    // Cancellation is passed on; any other exception becomes an error result.
    private inline fun <T : Any> withSafeContext(block: () -> ApiResult<T>): ApiResult<T> =
        try {
            // block already contains toApiResult, so conversion errors and exceptions from
            // mapErrorResponse are classified here along with errors from the api call.
            block()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            if (isNetworkError(e)) ApiResult.Failure.NetworkFailure(e) else ApiResult.Failure.UnknownFailure(e)
        }

    // Unwraps a successful body (plain, wrapped in ApiBody or raw) into T; failed responses are mapped to an error result.
    private inline fun <reified T : Any> HttpResponse<*>.toApiResult(
        errorMapper: ErrorMapper,
        errorHandlers: Set<ApiErrorHandler>,
    ): ApiResult<T> {
        // An extension on HttpResponse<*>, so isSuccessful, body, raw and code below refer to the
        // receiver response. errorMapper and errorHandlers are passed in explicitly even though
        // the class holds the same fields.
        if (isSuccessful()) {
            if (Logger.isLoggable(LogLevel.DEBUG)) {
                Logger.log(Logger, "Successful: ${raw().request.url}")
            }
            val responseBody = body()
            val meta = (responseBody as? ApiBody<*>)?.meta
            val converted: T? = when (responseBody) {
                // For T = Unit a missing body converts to Unit. For any other T it is null and
                // leads to the exception below.
                null -> Unit as? T
                is T -> responseBody
                is ApiBody<*> -> when {
                    responseBody.data is T -> responseBody.data as T
                    T::class == String::class -> responseBody.data.toString() as T
                    else -> null
                }
                is ResponseBody -> when (T::class) {
                    String::class -> responseBody.string() as T
                    ByteArray::class -> responseBody.bytes() as T
                    else -> null
                }
                else -> null
            }
            // Throwing here is safe for callers only because every call site wraps toApiResult in
            // withSafeContext, which turns the exception into UnknownFailure.
            if (converted == null) {
                throw IllegalArgumentException("Failed to convert body '$responseBody' to type ${T::class.java}")
            }
            return ApiResult.Success(converted, meta)
        }
        // Reached only for an unsuccessful status. The result is the mapped failure, with T
        // carried over unchanged.
        return mapErrorResponse(this, errorMapper, errorHandlers)
    }

    /**
     * Non-2xx responses never reach body conversion. The error body is parsed by errorMapper and
     * offered to the error handlers in their set's order; the first that consumes it ends the call
     * as intercepted.
     */
    private fun <T> mapErrorResponse(
        response: HttpResponse<*>,
        errorMapper: ErrorMapper,
        errorHandlers: Set<ApiErrorHandler>,
    ): ApiResult<T> {
        // The error body is parsed before any handler runs, so all handlers see the same parsed
        // errors. If parse throws, the caller's catch reports an UnknownFailure.
        val apiErrors = errorMapper.parse(response.errorBody())
        val statusCode = response.code()
        // any stops at the first handler that returns true. For example, with handlers A and B and
        // a 401 response, if A returns true then B is never called and the result is
        // Intercepted(401, Other). With an empty set, any is false and the plain Api failure is
        // returned.
        return if (errorHandlers.any { it.handle(apiErrors, statusCode) }) {
            // The intercepted result keeps only the status code and Reason.Other. The parsed
            // apiErrors are not included.
            ApiResult.Failure.Api.Intercepted(statusCode, ApiResult.Failure.Api.Intercepted.Reason.Other)
        } else {
            // Without an intercepting handler, the caller receives both the status code and the
            // parsed errors, for example Api(422, apiErrors).
            ApiResult.Failure.Api(statusCode, apiErrors)
        }
    }

    /** Whether [e] is a connectivity error (serialization's isNetworkException) rather than any other failure. */
    private fun isNetworkError(e: Throwable): Boolean = e.isNetworkException

    /** The session's auth header, as sent by the calls that need one. */
    private fun authHeaderOf(repository: ApiRepository = this): String? = repository.authHeader

    //endregion

    /** The user's ticketing vouchers, active and expired. */
    override suspend fun getTicketingVouchers(): ApiResult<List<ApiTicketingVoucherResponse>> {
        // Fetches all ticketing vouchers with the session header and converts the result through
        // convertBody with a List target.
        return try {
            val httpResponse = api.getTicketingVouchers(authHeader = authHeaderOf(this))
            if (httpResponse.isSuccessful()) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: " + httpResponse.raw().request.url)
                }
                val body = httpResponse.body()
                val meta = (body as? ApiBody<*>)?.meta
                // A missing body throws inside convertBody, because List is not Unit. An empty
                // list in the body converts normally.
                ApiResult.Success(convertBody<List<ApiTicketingVoucherResponse>>(body), meta)
            } else {
                mapErrorResponse(httpResponse, errorMapper, errorHandlers)
            }
        } catch (e: Exception) {
            // Rethrow cancellation so the coroutine actually stops.
            if (e is CancellationException) throw e
            if (isNetworkError(e)) ApiResult.Failure.NetworkFailure(e) else ApiResult.Failure.UnknownFailure(e)
        }
    }
}

// Turns a response body into the expected type: the value itself, the data of an ApiBody
// envelope, or the text or bytes of a ResponseBody. A missing body only converts to Unit.
private inline fun <reified T : Any> Any?.convertTo(): T {
    // Extension on the body value itself: this is the response body, which may be null, a payload,
    // an ApiBody or a raw ResponseBody.
    val converted: T? = when (this) {
        // Only a Unit target survives a missing body. Every other target gets null and then the
        // exception at the end.
        null -> Unit as? T
        is T -> this
        is ApiBody<*> -> when {
            // Inside this branch this has been smart cast to ApiBody, so data refers to the
            // envelope's payload.
            data is T -> data as T
            T::class.java == String::class.java -> data.toString() as T
            else -> null
        }
        is ResponseBody -> when {
            // string() and bytes() are called on the receiver ResponseBody and consume it. Only
            // String and ByteArray targets read the raw body at all.
            T::class.java == String::class.java -> string() as T
            T::class.java == ByteArray::class.java -> bytes() as T
            else -> null
        }
        else -> null
    }
    // The exception propagates to the caller's catch clause, where it becomes UnknownFailure
    // unless isNetworkException classifies it as a network error.
    return converted ?: throw IllegalArgumentException("Failed to convert body '$this' to type ${T::class.java}")
}
