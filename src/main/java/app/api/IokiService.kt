/*
 * Screen-facing counterpart of ApiService covering the same endpoints, but with Authorization
 * values and ApiBody envelopes gone from the signatures. Callers pass bare request models and get
 * bare response models inside the result, so supplying the header and wrapping and unwrapping the
 * envelope fall to the implementer. A few members reshape their input instead of passing a request
 * model through: ride passengers and fares, payment-method creation, referral codes, LogPay and
 * ticketing queries. In fetchTicketingProducts the query is a TicketingProductQuery rather than a
 * string, and the filters may be null while the HTTP layer's query map may not. Several names
 * differ from ApiService's, so check both when tracing a call.
 */
package app.api

import com.dormeria.lib.api.v1.models.ApiAuthenticatedUserResponse
import com.dormeria.lib.api.v1.models.ApiBookingRequest
import com.dormeria.lib.api.v1.models.ApiBootstrapResponse
import com.dormeria.lib.api.v1.models.ApiCancellationRequest
import com.dormeria.lib.api.v1.models.ApiCancellationVoucherRequest
import com.dormeria.lib.api.v1.models.ApiCancellationVoucherResponse
import com.dormeria.lib.api.v1.models.ApiCaptchaRequest
import com.dormeria.lib.api.v1.models.ApiClientInfoResponse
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
import com.dormeria.lib.api.v1.models.ApiUpdatePhoneNumberRequest
import com.dormeria.lib.api.v1.models.ApiUpdateUserNotificationSettingsRequest
import com.dormeria.lib.api.v1.models.ApiUpdateUserRequest
import com.dormeria.lib.api.v1.models.ApiUserFlagsRequest
import com.dormeria.lib.api.v1.models.ApiUserNotificationSettingsResponse
import com.dormeria.lib.api.v1.models.ApiVenueResponse
import java.time.Instant
import ticketing.TicketingProductQuery
import types.PaymentMethodData

/**
 * The backend as every screen reaches it. Each member makes one call and returns an [ApiResult];
 * only coroutine cancellation is thrown.
 */
interface IokiService {

    // Session and device
    suspend fun requestToken(request: ApiRequestTokenRequest): ApiResult<ApiRequestTokenResponse>
    /**
     * The only argument is the token itself. ApiService's revokeToken also takes an Authorization
     * value, which is not exposed here.
     */
    suspend fun revokeToken(token: String): ApiResult<Unit>
    suspend fun verifyPhone(request: ApiPhoneVerificationRequest): ApiResult<ApiPhoneVerificationResponse>
    /**
     * The captcha token stays a separate argument because ApiService sends it as its own header,
     * apart from the body.
     */
    suspend fun submitCaptcha(captchaToken: String, request: ApiCaptchaRequest): ApiResult<Unit>
    suspend fun getClientInfo(): ApiResult<ApiClientInfoResponse>
    suspend fun registerDevice(body: ApiDeviceRequest): ApiResult<ApiDeviceResponse>
    suspend fun updatePhoneNumber(request: ApiUpdatePhoneNumberRequest): ApiResult<ApiAuthenticatedUserResponse>

    // Configuration
    suspend fun getBootstrap(): ApiResult<ApiBootstrapResponse>
    suspend fun getMarketing(): ApiResult<ApiMarketingResponse>
    suspend fun getVenues(): ApiResult<List<ApiVenueResponse>>
    /**
     * One ApiStationsRequest takes the place of the six separate query parameters of
     * ApiService.getStations.
     */
    suspend fun getStations(request: ApiStationsRequest): ApiResult<List<ApiStationResponse>>
    suspend fun getSchedules(id: String, since: Instant): ApiResult<List<ApiScheduleResponse>>

    // User
    suspend fun getCurrentUser(): ApiResult<ApiAuthenticatedUserResponse>
    suspend fun updateUser(request: ApiUpdateUserRequest): ApiResult<ApiAuthenticatedUserResponse>
    suspend fun updateUserFlags(request: ApiUserFlagsRequest): ApiResult<ApiAuthenticatedUserResponse>
    suspend fun deleteAccount(): ApiResult<Unit>
    suspend fun getNotificationSettings(): ApiResult<List<ApiUserNotificationSettingsResponse>>
    /**
     * The request comes first and the id second, the reverse of
     * ApiService.updateNotificationSettings, which takes the id before the body. Keep this order
     * when calling by position.
     */
    suspend fun updateNotificationSettings(
        request: ApiUpdateUserNotificationSettingsRequest,
        id: String,
    ): ApiResult<ApiUserNotificationSettingsResponse>
    suspend fun getProviderNotificationSettings(): ApiResult<List<ApiProviderNotificationSettingsResponse>>
    suspend fun postFirebaseDebugRecord(id: String, request: ApiFirebaseDebugRecordRequest): ApiResult<Unit>

    // Rides
    suspend fun createRide(request: ApiRideRequest): ApiResult<ApiRideResponse>
    /**
     * ApiService's single-ride read is named fetchRide.
     */
    suspend fun getRide(rideId: String): ApiResult<ApiRideResponse>
    suspend fun getActiveRide(): ApiResult<ApiRideResponse>
    /**
     * The filter is the typed ApiRideFilterType here, while ApiService.getRides sends it as a
     * plain string query parameter.
     */
    suspend fun getRides(filter: ApiRideFilterType, page: Int): ApiResult<List<ApiRideResponse>>
    suspend fun inquireRide(request: ApiRideInquiryRequest): ApiResult<ApiRideInquiryResponse>
    suspend fun cancelRide(rideId: String, cancellationRequest: ApiCancellationRequest): ApiResult<ApiRideResponse>
    suspend fun postCancellationVoucher(
        rideId: String,
        cancellationVoucherRequest: ApiCancellationVoucherRequest,
    ): ApiResult<ApiCancellationVoucherResponse>
    /**
     * A Unit result: success carries no booking data back.
     */
    suspend fun createBooking(id: String, request: ApiBookingRequest): ApiResult<Unit>
    suspend fun createRideSeries(rideId: String, request: ApiRideSeriesRequest): ApiResult<ApiRideSeriesResponse>
    suspend fun getRideSeries(id: String): ApiResult<ApiRideSeriesResponse>
    /**
     * Takes counts and a provider id instead of a request model.
     * ApiService.updatePassengersForRide posts an ApiUpdatePassengersForRideRequest, so building
     * that body from these values falls to the implementer.
     */
    suspend fun updatePassengersForRide(
        rideUuid: String,
        passengers: List<*>,
        adults: Int,
        children: Int,
        serviceProviderId: String,
    ): ApiResult<ApiRideResponse>
    /**
     * Only the product id and the ride response's PassengerSelection list are given, while the
     * HTTP method wants an ApiCalculateNewFareRequest.
     */
    suspend fun calculateNewFare(productId: String, passengers: List<ApiRideResponse.PassengerSelection>): ApiResult<ApiFareResponse>
    suspend fun submitRating(id: String, request: ApiRatingRequest): ApiResult<ApiRatingResponse>
    suspend fun createTip(rideId: String, body: ApiCreateTipRequest): ApiResult<ApiTipResponse>

    // Payment
    suspend fun fetchPaymentMethods(): ApiResult<List<ApiPaymentMethodResponse>>
    /**
     * addPaymentMethod (with a possibly null deviceData) and createPaymentMethod both return a
     * payment method. The only creation endpoint in ApiService is POST user/payment_methods with
     * an ApiPaymentMethodCreationRequest.
     */
    suspend fun addPaymentMethod(nonce: String, deviceData: String?): ApiResult<ApiPaymentMethodResponse>
    suspend fun createPaymentMethod(token: String): ApiResult<ApiPaymentMethodResponse>
    suspend fun getPaypalClientToken(): ApiResult<ApiPaypalClientTokenResponse>
    suspend fun submitFailedPayment(request: ApiFailedPaymentRequest): ApiResult<ApiFailedPaymentResponse>
    suspend fun createLogPayUrl(request: ApiLogPayAccountRequest): ApiResult<ApiLogPayUrlResponse>
    /**
     * An overload of createLogPayUrl that takes a PaymentMethodData instead of an
     * ApiLogPayAccountRequest and has the same result type. Which overload runs depends only on
     * the argument's static type.
     */
    suspend fun createLogPayUrl(paymentMethod: PaymentMethodData): ApiResult<ApiLogPayUrlResponse>

    // Promo codes, credits and discounts
    suspend fun redeemPromoCode(request: ApiRedeemPromoCodeRequest): ApiResult<ApiRedeemedPromoCodeResponse>
    suspend fun listRedeemedPromoCodes(): ApiResult<List<ApiRedeemedPromoCodeResponse>>
    /**
     * Takes the bare code, whereas the HTTP method posts an ApiRedeemReferralCodeRequest. As
     * there, a success carries no value.
     */
    suspend fun redeemReferralCode(code: String): ApiResult<Unit>
    suspend fun purchaseCreditPackage(request: ApiPurchasingCreditPackageRequest): ApiResult<ApiPurchasedCreditPackageResponse>
    suspend fun getPurchasedCreditPackages(): ApiResult<List<ApiPurchasedCreditPackageResponse>>
    suspend fun purchasePersonalDiscount(request: ApiPersonalDiscountPurchaseRequest): ApiResult<ApiPersonalDiscountResponse>
    suspend fun getPersonalDiscounts(): ApiResult<List<ApiPersonalDiscountResponse>>

    // Ticketing
    suspend fun fetchTicketingProducts(
        query: TicketingProductQuery,
        context: String?,
        filters: Map<String, String>?,
        page: Int,
    ): ApiResult<List<ApiTicketingProductResponse>>
    suspend fun getTicketingShopConfiguration(): ApiResult<ApiTicketingShopConfigurationResponse>
    suspend fun purchaseTicketingProduct(
        productId: String,
        request: ApiPurchaseTicketingProductRequest,
    ): ApiResult<ApiTicketingVoucherResponse>
    suspend fun getVoucher(voucherId: String): ApiResult<ApiTicketingVoucherResponse>
    /**
     * The voucher id comes first and the renewal body second, the same order as
     * ApiService.renewTicketingVoucher after its header.
     */
    suspend fun renewTicketingVoucher(voucherId: String, body: ApiRenewTicketingVoucherRequest): ApiResult<ApiTicketingVoucherResponse>
    suspend fun getTicketingVouchers(): ApiResult<List<ApiTicketingVoucherResponse>>
}
