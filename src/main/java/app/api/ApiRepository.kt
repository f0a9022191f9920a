package app.api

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
import com.dormeria.lib.api.v1.models.ApiPoint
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

    override suspend fun createTip(sessionId: String, body: ApiCreateTipRequest): ApiResult<ApiTipResponse> =
        safeApiCall { api.createTip(authHeader, sessionId, ApiBody(body)) }


    override suspend fun requestToken(request: ApiRequestTokenRequest): ApiResult<ApiRequestTokenResponse> =
        safeApiCall { api.requestToken(ApiBody(request)) }

    override suspend fun purchaseTicketingProduct(
        sessionId: String,
        request: ApiPurchaseTicketingProductRequest,
    ): ApiResult<ApiTicketingVoucherResponse> =
        safeApiCall {
            api.purchaseTicketingProduct(
                authHeader,
                sessionId,
                ApiBody(request)
            )
        }

    override suspend fun getVoucher(sessionId: String): ApiResult<ApiTicketingVoucherResponse> =
        safeApiCall {
            api.getVoucher(
                authHeader,
                sessionId,
            )
        }

    override suspend fun registerDevice(
        body: ApiDeviceRequest,
    ): ApiResult<ApiDeviceResponse> = safeApiCall {
        api.registerDevice(
            authHeader = authHeader,
            body = ApiBody(body),
        )
    }

    override suspend fun renewTicketingVoucher(
        voucherId: String,
        body: ApiRenewTicketingVoucherRequest,
    ): ApiResult<ApiTicketingVoucherResponse> = safeApiCall {
        api.renewTicketingVoucher(
            authHeader = authHeader,
            voucherId = voucherId,
            body = ApiBody(body),
        )
    }

    override suspend fun getActiveRide(): ApiResult<ApiRideResponse> = safeApiCall {
        api.getActiveRide(
            authHeader = authHeader,
        )
    }

    override suspend fun submitCaptcha(captchaToken: String, request: ApiCaptchaRequest): ApiResult<Unit> = safeApiCall {
        // Unlike the other calls, this request sends the captcha token and no auth header.
        api.submitCaptcha(
            captchaToken = captchaToken,
            request = ApiBody(request),
        )
    }

    override suspend fun getCurrentUser(): ApiResult<ApiAuthenticatedUserResponse> = safeApiCall {
        api.getCurrentUser(authHeader)
    }

    override suspend fun getBootstrap(): ApiResult<ApiBootstrapResponse> = safeApiCall {
        api.getBootstrap(
            authHeader = authHeader,
        )
    }

    public override suspend fun addPaymentMethod(
        nonce: String,
        deviceData: String?,
    ): ApiResult<ApiPaymentMethodResponse> = safeApiCall {
        api.createPaymentMethod(
            authHeader,
            ApiBody(
                ApiPaymentMethodCreationRequest(
                    "logpay",
                    ApiPaymentMethodCreationRequest.Details(null, nonce, deviceData),
                ),
            ),
        )
    }

    public override suspend fun getRides(
        filter: ApiRideFilterType,
        page: Int,
    ): ApiResult<List<ApiRideResponse>> = safeApiCall {
        api.getRides(
            authHeader,
            filter.queryValue,
            page,
        )
    }

    public override suspend fun purchasePersonalDiscount(
        request: ApiPersonalDiscountPurchaseRequest,
    ): ApiResult<ApiPersonalDiscountResponse> = safeApiCall {
        api.purchasePersonalDiscount(
            authHeader,
            ApiBody(request),
        )
    }

    public override suspend fun getPurchasedCreditPackages(): ApiResult<List<ApiPurchasedCreditPackageResponse>> =
        safeApiCall { api.getPurchasedCreditPackages(authHeader) }

    override suspend fun redeemPromoCode(request: ApiRedeemPromoCodeRequest): ApiResult<ApiRedeemedPromoCodeResponse> =
        safeApiCall { api.redeemPromoCode(authHeader, ApiBody(data = request)) }

    override suspend fun redeemReferralCode(code: String): ApiResult<Unit> =
        safeApiCall { api.redeemReferralCode(authHeader, ApiBody(data = ApiRedeemReferralCodeRequest(code = code))) }

    override suspend fun purchaseCreditPackage(request: ApiPurchasingCreditPackageRequest): ApiResult<ApiPurchasedCreditPackageResponse> =
        safeApiCall { api.purchaseCreditPackage(authHeader, ApiBody(data = request)) }

    override suspend fun fetchTicketingProducts(
        query: TicketingProductQuery,
        sortBy: String?,
        page: Map<String, String>?,
        workerId: Int
    ): ApiResult<List<ApiTicketingProductResponse>> = safeApiCall {
        // The query is sent as its raw value, and sortBy and page may be null.
        api.fetchTicketingProducts(authHeader, query.value, sortBy, page.orEmpty(), workerId)
    }

    /**
     * Posts the voucher request for the ride. Returns Success with the converted body and its
     * meta, or a Failure. Cancellation is the only Exception it rethrows.
     */
    override suspend fun postCancellationVoucher(
        rideId: String, cancellationVoucherRequest: ApiCancellationVoucherRequest,
    ): ApiResult<ApiCancellationVoucherResponse> = safeApiCall {
        // The request is sent wrapped in ApiBody, not as the bare model.
        val cancellationVoucherRequestBody = ApiBody(cancellationVoucherRequest)
        api.postCancellationVoucher(authHeader, rideId,
                cancellationVoucherRequestBody)
    }

    /**
     * Fetches venues with the same conversion and failure rules as postCancellationVoucher.
     */
    override suspend fun getVenues(): ApiResult<List<ApiVenueResponse>> = safeApiCall {
        api.getVenues(authHeader)
    }

    /**
     * Cancels the ride by sending the request wrapped in ApiBody. Conversion and failure rules
     * match the other calls.
     */
    override suspend fun cancelRide(rideId: String, cancellationRequest: ApiCancellationRequest):
            ApiResult<ApiRideResponse> = safeApiCall {
        val cancellationRequestBody = ApiBody(cancellationRequest)
        api.cancelRide(authHeader, rideId,
                cancellationRequestBody)
    }

    /**
     * Fetches stations using the filter fields of the request as separate arguments.
     */
    override suspend fun getStations(request: ApiStationsRequest):
            ApiResult<List<ApiStationResponse>> = safeApiCall {
        val city_id = request.cityId
        val group_type = request.groupType
        val in_service_lat = request.inServiceLat
        val in_service_lng = request.inServiceLng
        val within_box_lat_north = request.withinBoxLatNorth
        val within_box_lng_east = request.withinBoxLngEast
        // Arguments are positional, so their order must match the getStations parameters. If
        // neighbouring values share a type, a swapped pair still compiles.
        api.getStations(authHeader, city_id, group_type,
                in_service_lat, in_service_lng, within_box_lat_north, within_box_lng_east)
    }

    /**
     * Fetches marketing content. A null body is reported as a Failure, not as a Success without
     * data.
     */
    override suspend fun getMarketing(): ApiResult<ApiMarketingResponse> = safeApiCall {
        api.getMarketing(authHeader)
    }

    override suspend fun updateUser(
        request: ApiUpdateUserRequest
    ): ApiResult<ApiAuthenticatedUserResponse> = safeApiCall {
        // The request is wrapped in ApiBody before sending, so the payload goes out inside the
        // same envelope type that responses are unwrapped from.
        api.updateUser(
            authHeader,
            ApiBody(request)
        )
    }

    override suspend fun getClientInfo(): ApiResult<ApiClientInfoResponse> = safeApiCall {
        // This call is sent without the auth header, so it does not depend on the session.
        api.getClientInfo()
    }

    override suspend fun listRedeemedPromoCodes(): ApiResult<List<ApiRedeemedPromoCodeResponse>> = safeApiCall {
        api.listRedeemedPromoCodes(
            authHeader
        )
    }

    override suspend fun getRideSeries(id: String): ApiResult<ApiRideSeriesResponse> = safeApiCall {
        // id is passed through unchanged; an empty or unknown id is left to the server and
        // comes back through mapErrorResponse.
        api.getRideSeries(
            authHeader,
            id
        )
    }

    override suspend fun createBooking(
        id: String,
        request: ApiBookingRequest
    ): ApiResult<Unit> = safeApiCall {
        // The auth header comes first, then id and the wrapped request, matching the parameter
        // order of createBooking on api.
        api.createBooking(
            authHeader,
            id,
            ApiBody(request)
        )
    }

    override suspend fun inquireRide(
        request: ApiRideInquiryRequest,
    ): ApiResult<ApiRideInquiryResponse> = safeApiCall {
        // The request is wrapped in the ApiBody envelope before sending.
        api.inquireRide(
            authHeader = authHeader,
            body = ApiBody(request),
        )
    }

    /**
     * Submits a rating for the item with the given id. The result follows the same success and
     * failure rules as inquireRide.
     */
    override suspend fun submitRating(
        id: String,
        request: ApiRatingRequest,
    ): ApiResult<ApiRatingResponse> = safeApiCall {
        api.submitRating(
            authHeader = authHeader,
            id = id,
            body = ApiBody(request),
        )
    }

    override suspend fun getSchedules(
        id: String,
        since: Instant,
    ): ApiResult<List<ApiScheduleResponse>> = safeApiCall {
        api.getSchedules(
            authHeader = authHeader,
            id = id,
            since = since,
        )
    }

    /**
     * The request comes before the id in this signature, unlike submitRating.
     */
    override suspend fun updateNotificationSettings(
        request: ApiUpdateUserNotificationSettingsRequest,
        id: String,
    ): ApiResult<ApiUserNotificationSettingsResponse> = safeApiCall {
        api.updateNotificationSettings(
            authHeader = authHeader,
            id = id,
            body = ApiBody(request),
        )
    }

    override suspend fun deleteAccount(): ApiResult<Unit> = safeApiCall {
        api.deleteAccount(
            authHeader = authHeader,
        )
    }

    override suspend fun updatePassengersForRide(rideUuid: String, passengers: List<*>, adults: Int, children: Int, serviceProviderId: String): ApiResult<ApiRideResponse> =
        safeApiCall { api.updatePassengersForRide(rideUuid, authHeader, ApiUpdatePassengersForRideRequest(passengers, adults, children, serviceProviderId).run(::ApiBody)) }

    override suspend fun calculateNewFare(identifier: String, points: List<ApiPoint>): ApiResult<ApiFareResponse> =
        safeApiCall { api.calculateNewFare(identifier, authHeader, ApiCalculateNewFareRequest(points).run(::ApiBody)) }

    override suspend fun fetchPaymentMethods(): ApiResult<List<ApiPaymentMethodResponse>> =
        safeApiCall { api.getPaymentMethods(authHeader) }

    override suspend fun getPaypalClientToken(): ApiResult<ApiPaypalClientTokenResponse> =
        safeApiCall { api.getPaypalClientToken(authHeader) }

    override suspend fun postFirebaseDebugRecord(id: String, request: ApiFirebaseDebugRecordRequest): ApiResult<Unit> =
        safeApiCall { api.postFirebaseDebugRecord(authHeader, id, ApiBody(request)) }

    override suspend fun createRide(request: ApiRideRequest): ApiResult<ApiRideResponse> =
        safeApiCall { api.createRide(authHeader, ApiBody(request)) }

    override suspend fun updateUserFlags(request: ApiUserFlagsRequest): ApiResult<ApiAuthenticatedUserResponse> =
        safeApiCall { api.updateUserFlags(authHeader, ApiBody(request)) }

    override suspend fun getNotificationSettings(): ApiResult<List<ApiUserNotificationSettingsResponse>> =
        safeApiCall { api.getNotificationSettings(authHeader) }

    override suspend fun getRide(rideId: String): ApiResult<ApiRideResponse> = safeApiCall {
        // The auth header is fetched inside the try, so an exception while building it becomes
        // a failure result like a request error.
        api.fetchRide(
            authHeader = authHeader,
            rideId = rideId,
        )
    }

    override suspend fun submitFailedPayment(request: ApiFailedPaymentRequest): ApiResult<ApiFailedPaymentResponse> = safeApiCall {
        // The request is wrapped in an ApiBody envelope before it is sent, and the same
        // envelope may come back in the response.
        api.postFailedPayment(
            authHeader = authHeader,
            request = ApiBody(request),
        )
    }

    override suspend fun createPaymentMethod(token: String): ApiResult<ApiPaymentMethodResponse> = safeApiCall {
        // The token is the only value supplied in Details; the two other Details fields are
        // sent as null.
        api.createPaymentMethod(
            authHeader = authHeader,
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
    }

    override suspend fun getPersonalDiscounts(): ApiResult<List<ApiPersonalDiscountResponse>> = safeApiCall {
        api.fetchPersonalDiscounts(
            authHeader = authHeader,
        )
    }

    override suspend fun createRideSeries(
        rideId: String,
        request: ApiRideSeriesRequest,
    ): ApiResult<ApiRideSeriesResponse> = safeApiCall {
        api.createRideSeries(
            authorization = authHeader,
            rideId = rideId,
            createRideSeriesRequest = ApiBody(request),
        )
    }

    /**
     * Follows the same success, error and exception handling as createRideSeries.
     */
    override suspend fun verifyPhone(
        request: ApiPhoneVerificationRequest,
    ): ApiResult<ApiPhoneVerificationResponse> = safeApiCall {
        // No authorization header is sent.
        api.verifyPhone(ApiBody(request))
    }

    /**
     * Same handling as createRideSeries. The request carries only the authorization header.
     */
    override suspend fun getTicketingShopConfiguration(): ApiResult<ApiTicketingShopConfigurationResponse> = safeApiCall {
        api.getTicketingShopConfiguration(
            authorization = authHeader,
        )
    }

    /**
     * On success only the status matters, because the payload is Unit.
     */
    override suspend fun revokeToken(
        token: String,
    ): ApiResult<Unit> = safeApiCall {
        api.revokeToken(
            authorization = authHeader,
            token = token,
        )
    }

    /**
     * Same handling as createRideSeries. The request is wrapped in ApiBody before sending.
     */
    override suspend fun createLogPayUrl(
        request: ApiLogPayAccountRequest,
    ): ApiResult<ApiLogPayUrlResponse> = safeApiCall {
        api.createLogPayUrl(
            authorization = authHeader,
            request = ApiBody(request),
        )
    }

    override suspend fun createLogPayUrl(paymentMethod: PaymentMethodData): ApiResult<ApiLogPayUrlResponse> = safeApiCall {
        api.createLogPayPaymentMethod(
            authorization = authHeader,
            body = ApiBody(ApiCreateLogPayPaymentMethodRequest(paymentMethod))
        )
    }

    override suspend fun getProviderNotificationSettings(): ApiResult<List<ApiProviderNotificationSettingsResponse>> = safeApiCall {
        api.getProviderNotificationSettings(
            authorization = authHeader
        )
    }

    override suspend fun updatePhoneNumber(request: ApiUpdatePhoneNumberRequest): ApiResult<ApiAuthenticatedUserResponse> = safeApiCall {
        api.updatePhoneNumber(
            authorization = authHeader,
            body = ApiBody(request)
        )
    }
    //endregion

    //region Private functions

    /**
     * Runs the call and converts its body to [T]; unsuccessful responses are mapped by
     * [mapErrorResponse], thrown exceptions (except cancellation) become failures.
     */
    private inline fun <reified T : Any> safeApiCall(block: () -> HttpResponse<*>): ApiResult<T> =
        try {
            val response = block()
            if (response.isSuccessful()) {
                // The guard skips building the URL string when debug logging is off.
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }
                val body = response.body()
                // Meta is read from the envelope before unwrapping and is null for any body that
                // is not an ApiBody.
                val meta = (body as? ApiBody<*>)?.meta
                // The whole body is checked against T before the ApiBody branch, so a caller
                // asking for the envelope itself gets it unwrapped.
                val result: T? = when (body) {
                    // An empty body converts only when Unit is expected, as with submitCaptcha. For any
                    // other type the cast gives null and the conversion throws.
                    null -> Unit as? T
                    is T -> body
                    is ApiBody<*> -> when {
                        body.data is T -> body.data as T
                        // A String target falls back to the data's toString() when data is not
                        // already a String.
                        T::class.java == String::class.java -> body.data.toString() as T
                        else -> null
                    }
                    is ResponseBody -> when (T::class.java) {
                        // OkHttp response bodies can be read only once, so a single branch
                        // consumes it.
                        String::class.java -> body.string() as T
                        ByteArray::class.java -> body.bytes() as T
                        else -> null
                    }
                    else -> null
                }
                // This throw is caught below, so a body that cannot be converted ends as a failure
                // result rather than escaping the call.
                ApiResult.Success(
                    result ?: throw IllegalArgumentException("Failed to convert body '$body' to type ${T::class.java}"),
                    meta,
                )
            } else {
                mapErrorResponse(response)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so coroutine cancellation keeps propagating instead of
            // turning into a failure result.
            if (e is CancellationException) throw e
            if (e.isNetworkException) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }

    /**
     * Non-2xx responses never reach body conversion. The error body is parsed by errorMapper and
     * offered to the error handlers in their set's order; the first that consumes it ends the call
     * as intercepted.
     */
    private fun mapErrorResponse(response: HttpResponse<*>): ApiResult<Nothing> {
        val apiErrors = errorMapper.parse(response.errorBody())
        val statusCode = response.code()
        return if (errorHandlers.any { it.handle(apiErrors, statusCode) }) {
            ApiResult.Failure.Api.Intercepted(statusCode, ApiResult.Failure.Api.Intercepted.Reason.Other)
        } else {
            ApiResult.Failure.Api(statusCode, apiErrors)
        }
    }

    //endregion
}
