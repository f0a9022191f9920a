/*
 * Retrofit declarations for the backend's HTTP API, grouped by session, configuration, user,
 * rides, payment, promotions and ticketing. Retrofit builds each call from the annotations. The
 * path resolves against the base URL, @Path arguments fill the braces, @Query and @QueryMap
 * arguments form the query string, and @Header arguments become request headers. Paths have no
 * leading slash, so they resolve beneath any path the base URL has rather than at the host root.
 * Every method suspends and must be called from a coroutine. A @QueryMap adds one parameter per
 * entry, and Retrofit rejects a null key or value with IllegalArgumentException. Replies typed as
 * Unit have no body decoded.
 */
package app.api

import com.dormeria.lib.api.v1.models.ApiBody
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
import com.dormeria.lib.api.v1.models.ApiRideInquiryRequest
import com.dormeria.lib.api.v1.models.ApiRideInquiryResponse
import com.dormeria.lib.api.v1.models.ApiRideRequest
import com.dormeria.lib.api.v1.models.ApiRideResponse
import com.dormeria.lib.api.v1.models.ApiRideSeriesRequest
import com.dormeria.lib.api.v1.models.ApiRideSeriesResponse
import com.dormeria.lib.api.v1.models.ApiScheduleResponse
import com.dormeria.lib.api.v1.models.ApiStationResponse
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
import com.dormeria.lib.api.v1.models.ApiCalculateNewFareRequest
import com.dormeria.lib.api.v1.models.ApiCreateLogPayPaymentMethodRequest
import com.dormeria.lib.api.v1.models.ApiPaymentMethodCreationRequest
import com.dormeria.lib.api.v1.models.ApiRedeemReferralCodeRequest
import com.dormeria.lib.api.v1.models.ApiUpdatePassengersForRideRequest
import http.HttpResponse
import java.time.Instant
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Annotation arguments must be compile-time constants, so the header name is a const val. Every
 * authorized endpoint below shares it, which keeps the name spelled in one place.
 */
private const val AUTHORIZATION = "Authorization"

/**
 * The backend's HTTP endpoints, relative to ClientConfig.baseUrl. Bodies travel in the [ApiBody]
 * envelope both ways; a null [authHeader] leaves the Authorization header out.
 */
interface ApiService {

    // Session and device

    @POST("tokens")
    suspend fun requestToken(@Body body: ApiBody<ApiRequestTokenRequest>): HttpResponse<ApiBody<ApiRequestTokenResponse>>

    /**
     * The token travels in the path and Retrofit URL-encodes it, so a slash inside a token is sent
     * as %2F rather than splitting the path. The request has no body and nothing is decoded from
     * the reply.
     */
    @DELETE("tokens/{token}")
    suspend fun revokeToken(@Header(AUTHORIZATION) authorization: String?, @Path("token") token: String): HttpResponse<Unit>

    /**
     * Like requestToken and getClientInfo, this endpoint takes no Authorization parameter, so it
     * can be called before any session exists.
     */
    @POST("phone_verifications")
    suspend fun verifyPhone(@Body body: ApiBody<ApiPhoneVerificationRequest>): HttpResponse<ApiBody<ApiPhoneVerificationResponse>>

    /**
     * The captcha token goes in its own header, not in Authorization. It is a non-null String, so
     * this header is always sent.
     */
    @POST("captcha")
    suspend fun submitCaptcha(
        @Header("X-Captcha-Token") captchaToken: String,
        @Body request: ApiBody<ApiCaptchaRequest>,
    ): HttpResponse<Unit>

    /**
     * Takes no parameters at all: the request carries only the client headers added to every call.
     */
    @GET("client")
    suspend fun getClientInfo(): HttpResponse<ApiBody<ApiClientInfoResponse>>

    @POST("devices")
    suspend fun registerDevice(
        @Header(AUTHORIZATION) authHeader: String?,
        @Body body: ApiBody<ApiDeviceRequest>,
    ): HttpResponse<ApiBody<ApiDeviceResponse>>

    /**
     * This targets the user/phone_number sub-resource, yet it answers with the whole authenticated
     * user, not only the changed number.
     */
    @PATCH("user/phone_number")
    suspend fun updatePhoneNumber(
        @Header(AUTHORIZATION) authorization: String?,
        @Body body: ApiBody<ApiUpdatePhoneNumberRequest>,
    ): HttpResponse<ApiBody<ApiAuthenticatedUserResponse>>

    // Configuration

    @GET("bootstrap")
    suspend fun getBootstrap(@Header(AUTHORIZATION) authHeader: String?): HttpResponse<ApiBody<ApiBootstrapResponse>>

    @GET("marketing")
    suspend fun getMarketing(@Header(AUTHORIZATION) authHeader: String?): HttpResponse<ApiBody<ApiMarketingResponse>>

    @GET("venues")
    suspend fun getVenues(@Header(AUTHORIZATION) authHeader: String?): HttpResponse<ApiBody<List<ApiVenueResponse>>>

    @GET("stations")
    suspend fun getStations(
        @Header(AUTHORIZATION) authHeader: String?,
        @Query("city_id") cityId: String?,
        @Query("group_type") groupType: String?,
        @Query("in_service_lat") inServiceLat: Double?,
        @Query("in_service_lng") inServiceLng: Double?,
        @Query("within_box_lat_north") withinBoxLatNorth: Double?,
        @Query("within_box_lng_east") withinBoxLngEast: Double?,
    ): HttpResponse<ApiBody<List<ApiStationResponse>>>

    /**
     * The station id fills the path. since is required and is turned into text by Retrofit's
     * string conversion, which by default is Instant.toString's ISO-8601 form.
     */
    @GET("stations/{id}/schedules")
    suspend fun getSchedules(
        @Header(AUTHORIZATION) authHeader: String?,
        @Path("id") id: String,
        @Query("since") since: Instant,
    ): HttpResponse<ApiBody<List<ApiScheduleResponse>>>

    // User

    @GET("user")
    suspend fun getCurrentUser(
        @Header(AUTHORIZATION) authHeader: String?,
    ): HttpResponse<ApiBody<ApiAuthenticatedUserResponse>>

    /**
     * This PATCH, updateUserFlags and updatePhoneNumber all answer with the full
     * ApiAuthenticatedUserResponse.
     */
    @PATCH("user")
    suspend fun updateUser(
        @Header(AUTHORIZATION) authHeader: String?,
        @Body body: ApiBody<ApiUpdateUserRequest>,
    ): HttpResponse<ApiBody<ApiAuthenticatedUserResponse>>

    @PATCH("user/flags")
    suspend fun updateUserFlags(
        @Header(AUTHORIZATION) authHeader: String?,
        @Body body: ApiBody<ApiUserFlagsRequest>,
    ): HttpResponse<ApiBody<ApiAuthenticatedUserResponse>>

    /**
     * No user id is passed and the path is the fixed user resource, so which account is meant
     * rests on the Authorization header alone. Nothing is decoded from the reply.
     */
    @DELETE("user")
    suspend fun deleteAccount(@Header(AUTHORIZATION) authHeader: String?): HttpResponse<Unit>

    @GET("user/notification_settings")
    suspend fun getNotificationSettings(
        @Header(AUTHORIZATION) authHeader: String?,
    ): HttpResponse<ApiBody<List<ApiUserNotificationSettingsResponse>>>

    @PATCH("user/notification_settings/{id}")
    suspend fun updateNotificationSettings(
        @Header(AUTHORIZATION) authHeader: String?,
        @Path("id") id: String,
        @Body body: ApiBody<ApiUpdateUserNotificationSettingsRequest>,
    ): HttpResponse<ApiBody<ApiUserNotificationSettingsResponse>>

    /**
     * Reads provider-level settings, a list separate from the user's own notification settings
     * above, with its own response model.
     */
    @GET("provider/notification_settings")
    suspend fun getProviderNotificationSettings(
        @Header(AUTHORIZATION) authorization: String?,
    ): HttpResponse<ApiBody<List<ApiProviderNotificationSettingsResponse>>>

    /**
     * The collection here is users, plural, with the user id in the path, unlike the singular user
     * paths elsewhere that name no id.
     */
    @POST("users/{id}/debug_records")
    suspend fun postFirebaseDebugRecord(
        @Header(AUTHORIZATION) authHeader: String?,
        @Path("id") id: String,
        @Body body: ApiBody<ApiFirebaseDebugRecordRequest>,
    ): HttpResponse<Unit>

    // Rides

    @POST("rides")
    suspend fun createRide(
        @Header(AUTHORIZATION) authHeader: String?,
        @Body body: ApiBody<ApiRideRequest>,
    ): HttpResponse<ApiBody<ApiRideResponse>>

    @GET("rides/{rideId}")
    suspend fun fetchRide(
        @Header(AUTHORIZATION) authHeader: String?,
        @Path("rideId") rideId: String,
    ): HttpResponse<ApiBody<ApiRideResponse>>

    @GET("rides/active")
    suspend fun getActiveRide(@Header(AUTHORIZATION) authHeader: String?): HttpResponse<ApiBody<ApiRideResponse>>

    /**
     * filter and page are both non-null, so every list request sends both, e.g.
     * rides?filter=<filter>&page=2 in declaration order.
     */
    @GET("rides")
    suspend fun getRides(
        @Header(AUTHORIZATION) authHeader: String?,
        @Query("filter") filter: String,
        @Query("page") page: Int,
    ): HttpResponse<ApiBody<List<ApiRideResponse>>>

    @POST("rides/inquiry")
    suspend fun inquireRide(
        @Header(AUTHORIZATION) authHeader: String?,
        @Body body: ApiBody<ApiRideInquiryRequest>,
    ): HttpResponse<ApiBody<ApiRideInquiryResponse>>

    /**
     * Cancellation is a POST to a sub-resource of the ride, not a DELETE. The reply is the ride as
     * it stands after the request.
     */
    @POST("rides/{rideId}/cancellation")
    suspend fun cancelRide(
        @Header(AUTHORIZATION) authHeader: String?,
        @Path("rideId") rideId: String,
        @Body body: ApiBody<ApiCancellationRequest>,
    ): HttpResponse<ApiBody<ApiRideResponse>>

    /**
     * Posts to the ride's cancellation_voucher sub-resource and returns its own voucher model,
     * separate from cancelRide's ride reply.
     */
    @POST("rides/{rideId}/cancellation_voucher")
    suspend fun postCancellationVoucher(
        @Header(AUTHORIZATION) authHeader: String?,
        @Path("rideId") rideId: String,
        @Body body: ApiBody<ApiCancellationVoucherRequest>,
    ): HttpResponse<ApiBody<ApiCancellationVoucherResponse>>

    /**
     * The reply body is not decoded (Unit), so a caller learns only whether the request succeeded.
     * Any updated ride state has to be read separately, for example with fetchRide.
     */
    @POST("rides/{id}/booking")
    suspend fun createBooking(
        @Header(AUTHORIZATION) authHeader: String?,
        @Path("id") id: String,
        @Body body: ApiBody<ApiBookingRequest>,
    ): HttpResponse<Unit>

    /**
     * A series is created under the ride's path but read back from the top-level ride_series/{id}
     * path used by getRideSeries.
     */
    @POST("rides/{rideId}/ride_series")
    suspend fun createRideSeries(
        @Header(AUTHORIZATION) authorization: String?,
        @Path("rideId") rideId: String,
        @Body createRideSeriesRequest: ApiBody<ApiRideSeriesRequest>,
    ): HttpResponse<ApiBody<ApiRideSeriesResponse>>

    @GET("ride_series/{id}")
    suspend fun getRideSeries(
        @Header(AUTHORIZATION) authHeader: String?,
        @Path("id") id: String,
    ): HttpResponse<ApiBody<ApiRideSeriesResponse>>

    /**
     * Here the path argument comes before the Authorization header, the reverse of most methods.
     * Positional callers must keep that order; Retrofit itself reads only the annotations.
     */
    @PATCH("rides/{rideId}/passengers")
    suspend fun updatePassengersForRide(
        @Path("rideId") rideId: String,
        @Header(AUTHORIZATION) authHeader: String?,
        @Body body: ApiBody<ApiUpdatePassengersForRideRequest>,
    ): HttpResponse<ApiBody<ApiRideResponse>>

    /**
     * The fare is computed per product: the id fills the products path, not a ride path. As in
     * updatePassengersForRide, the path argument comes first.
     */
    @POST("products/{id}/fare")
    suspend fun calculateNewFare(
        @Path("id") productId: String,
        @Header(AUTHORIZATION) authHeader: String?,
        @Body body: ApiBody<ApiCalculateNewFareRequest>,
    ): HttpResponse<ApiBody<ApiFareResponse>>

    @POST("rides/{id}/rating")
    suspend fun submitRating(
        @Header(AUTHORIZATION) authHeader: String?,
        @Path("id") id: String,
        @Body body: ApiBody<ApiRatingRequest>,
    ): HttpResponse<ApiBody<ApiRatingResponse>>

    @POST("rides/{id}/tips")
    suspend fun createTip(
        @Header(AUTHORIZATION) authHeader: String?,
        @Path("id") id: String,
        @Body body: ApiBody<ApiCreateTipRequest>,
    ): HttpResponse<ApiBody<ApiTipResponse>>

    // Payment

    @GET("user/payment_methods")
    suspend fun getPaymentMethods(
        @Header(AUTHORIZATION) authHeader: String?,
    ): HttpResponse<ApiBody<List<ApiPaymentMethodResponse>>>

    /**
     * Listing and creating payment methods share the user/payment_methods path and are told apart
     * only by GET versus POST.
     */
    @POST("user/payment_methods")
    suspend fun createPaymentMethod(
        @Header(AUTHORIZATION) authHeader: String?,
        @Body request: ApiBody<ApiPaymentMethodCreationRequest>,
    ): HttpResponse<ApiBody<ApiPaymentMethodResponse>>

    @GET("user/paypal_client_token")
    suspend fun getPaypalClientToken(
        @Header(AUTHORIZATION) authHeader: String?,
    ): HttpResponse<ApiBody<ApiPaypalClientTokenResponse>>

    @POST("user/failed_payments")
    suspend fun postFailedPayment(
        @Header(AUTHORIZATION) authHeader: String?,
        @Body request: ApiBody<ApiFailedPaymentRequest>,
    ): HttpResponse<ApiBody<ApiFailedPaymentResponse>>

    /**
     * This method and createLogPayPaymentMethod post different request models to different paths,
     * yet both are answered with ApiLogPayUrlResponse.
     */
    @POST("user/logpay_account")
    suspend fun createLogPayUrl(
        @Header(AUTHORIZATION) authorization: String?,
        @Body request: ApiBody<ApiLogPayAccountRequest>,
    ): HttpResponse<ApiBody<ApiLogPayUrlResponse>>

    @POST("user/logpay_payment_methods")
    suspend fun createLogPayPaymentMethod(
        @Header(AUTHORIZATION) authorization: String?,
        @Body body: ApiBody<ApiCreateLogPayPaymentMethodRequest>,
    ): HttpResponse<ApiBody<ApiLogPayUrlResponse>>

    // Promo codes, credits and discounts

    @POST("user/promo_codes")
    suspend fun redeemPromoCode(
        @Header(AUTHORIZATION) authHeader: String?,
        @Body body: ApiBody<ApiRedeemPromoCodeRequest>,
    ): HttpResponse<ApiBody<ApiRedeemedPromoCodeResponse>>

    /**
     * A GET on the same path that redeemPromoCode posts to. Each list entry uses the same model as
     * a single redemption's reply.
     */
    @GET("user/promo_codes")
    suspend fun listRedeemedPromoCodes(
        @Header(AUTHORIZATION) authHeader: String?,
    ): HttpResponse<ApiBody<List<ApiRedeemedPromoCodeResponse>>>

    /**
     * The reply body is not decoded, so a successful redemption yields nothing beyond success.
     * Unlike promo codes, no list endpoint for referral codes is declared here.
     */
    @POST("user/referral_codes")
    suspend fun redeemReferralCode(
        @Header(AUTHORIZATION) authHeader: String?,
        @Body body: ApiBody<ApiRedeemReferralCodeRequest>,
    ): HttpResponse<Unit>

    @POST("user/credit_packages")
    suspend fun purchaseCreditPackage(
        @Header(AUTHORIZATION) authHeader: String?,
        @Body body: ApiBody<ApiPurchasingCreditPackageRequest>,
    ): HttpResponse<ApiBody<ApiPurchasedCreditPackageResponse>>

    /**
     * As with promo codes, POST buys and GET lists on one path. Each list entry is the model a
     * purchase returns, and personal discounts below follow the same pairing.
     */
    @GET("user/credit_packages")
    suspend fun getPurchasedCreditPackages(
        @Header(AUTHORIZATION) authHeader: String?,
    ): HttpResponse<ApiBody<List<ApiPurchasedCreditPackageResponse>>>

    @POST("user/personal_discounts")
    suspend fun purchasePersonalDiscount(
        @Header(AUTHORIZATION) authHeader: String?,
        @Body body: ApiBody<ApiPersonalDiscountPurchaseRequest>,
    ): HttpResponse<ApiBody<ApiPersonalDiscountResponse>>

    @GET("user/personal_discounts")
    suspend fun fetchPersonalDiscounts(
        @Header(AUTHORIZATION) authHeader: String?,
    ): HttpResponse<ApiBody<List<ApiPersonalDiscountResponse>>>

    // Ticketing

    @GET("ticketing/products")
    suspend fun fetchTicketingProducts(
        @Header(AUTHORIZATION) authHeader: String?,
        @Query("query") query: String,
        @Query("context") context: String?,
        @QueryMap filters: Map<String, String>,
        @Query("page") page: Int,
    ): HttpResponse<ApiBody<List<ApiTicketingProductResponse>>>

    @GET("ticketing/shop_configuration")
    suspend fun getTicketingShopConfiguration(
        @Header(AUTHORIZATION) authorization: String?,
    ): HttpResponse<ApiBody<ApiTicketingShopConfigurationResponse>>

    /**
     * A product purchase is answered with a voucher, the same model that getVoucher,
     * getTicketingVouchers and renewTicketingVoucher return.
     */
    @POST("ticketing/products/{id}/purchase")
    suspend fun purchaseTicketingProduct(
        @Header(AUTHORIZATION) authHeader: String?,
        @Path("id") id: String,
        @Body body: ApiBody<ApiPurchaseTicketingProductRequest>,
    ): HttpResponse<ApiBody<ApiTicketingVoucherResponse>>

    @GET("ticketing/vouchers/{voucherId}")
    suspend fun getVoucher(
        @Header(AUTHORIZATION) authHeader: String?,
        @Path("voucherId") voucherId: String,
    ): HttpResponse<ApiBody<ApiTicketingVoucherResponse>>

    @GET("ticketing/vouchers")
    suspend fun getTicketingVouchers(
        @Header(AUTHORIZATION) authHeader: String?,
    ): HttpResponse<ApiBody<List<ApiTicketingVoucherResponse>>>

    /**
     * Renewal is a POST to a sub-resource of the voucher, and the reply is a voucher in the same
     * model.
     */
    @POST("ticketing/vouchers/{voucherId}/renewal")
    suspend fun renewTicketingVoucher(
        @Header(AUTHORIZATION) authHeader: String?,
        @Path("voucherId") voucherId: String,
        @Body body: ApiBody<ApiRenewTicketingVoucherRequest>,
    ): HttpResponse<ApiBody<ApiTicketingVoucherResponse>>
}
