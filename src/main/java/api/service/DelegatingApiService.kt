package api.service

import app.api.IokiService
import com.dormeria.lib.api.v1.models.ApiBookingRequest
import com.dormeria.lib.api.v1.models.ApiCancellationRequest
import com.dormeria.lib.api.v1.models.ApiCancellationVoucherRequest
import com.dormeria.lib.api.v1.models.ApiCaptchaRequest
import com.dormeria.lib.api.v1.models.ApiClientChallengeRequest
import com.dormeria.lib.api.v1.models.ApiCreateTipRequest
import com.dormeria.lib.api.v1.models.ApiDeviceRequest
import com.dormeria.lib.api.v1.models.ApiFailedPaymentRequest
import com.dormeria.lib.api.v1.models.ApiFavorite
import com.dormeria.lib.api.v1.models.ApiFirebaseDebugRecordRequest
import com.dormeria.lib.api.v1.models.ApiLogPayAccountRequest
import com.dormeria.lib.api.v1.models.ApiPersonalDiscountPurchaseRequest
import com.dormeria.lib.api.v1.models.ApiPhoneVerificationRequest
import com.dormeria.lib.api.v1.models.ApiPurchaseTicketingProductRequest
import com.dormeria.lib.api.v1.models.ApiPurchasingCreditPackageRequest
import com.dormeria.lib.api.v1.models.ApiRatingRequest
import com.dormeria.lib.api.v1.models.ApiRedeemPromoCodeRequest
import com.dormeria.lib.api.v1.models.ApiRenewTicketingVoucherRequest
import com.dormeria.lib.api.v1.models.ApiRequestTokenRequest
import com.dormeria.lib.api.v1.models.ApiRideInquiryRequest
import com.dormeria.lib.api.v1.models.ApiRideRequest
import com.dormeria.lib.api.v1.models.ApiRideSeriesRequest
import com.dormeria.lib.api.v1.models.ApiStationsRequest
import com.dormeria.lib.api.v1.models.ApiUpdateUserNotificationSettingsRequest
import com.dormeria.lib.api.v1.models.ApiUserFlagsRequest
import java.time.Instant
import api.params.PaymentMethodData
import api.params.RideFilter
import api.params.TicketingProductQuery

/**
 * Forwards every call to the wrapped service; subclasses override only the calls they change.
 */
internal abstract class DelegatingApiService(private val service: IokiService) : IokiService {

    /**
     * Each override passes its arguments unchanged and in declared order. Return types are
     * inferred from the wrapped call, so they follow IokiService. A new IokiService member without
     * a forwarder here must be implemented by every concrete subclass.
     */
    override suspend fun getAccount(userId: String) = service.getAccount(userId)
    override suspend fun deleteAccount(userId: String) = service.deleteAccount(userId)

    override suspend fun getBalance() = service.getBalance()

    override suspend fun getUserProfile() = service.getUserProfile()

    override suspend fun createTip(rideId: String, createTipRequest: ApiCreateTipRequest) = service.createTip(rideId, createTipRequest)

    override suspend fun getVoucher(voucherId: String) = service.getVoucher(voucherId)
    override suspend fun getVersion() = service.getVersion()

    override suspend fun cancelVoucher(voucherId: String, cancellationVoucherRequest: ApiCancellationVoucherRequest) = service.cancelVoucher(voucherId, cancellationVoucherRequest)

    override suspend fun renewTicketingVoucher(id: String, renewTicketingVoucherRequest: ApiRenewTicketingVoucherRequest) = service.renewTicketingVoucher(id, renewTicketingVoucherRequest)

    override suspend fun getTicketingVouchers() = service.getTicketingVouchers()

    override suspend fun getSettings() = service.getSettings()

    override suspend fun getCurrentUser() = service.getCurrentUser()

    override suspend fun getPricing() = service.getPricing()

    override suspend fun getSupport() = service.getSupport()

    override suspend fun getCountries() = service.getCountries()
    /**
     * Vehicle ids are Int here, while ride, voucher and user ids are Strings.
     */
    override suspend fun getVehicle(vehicleId: Int) = service.getVehicle(vehicleId)

    override suspend fun getOffers() = service.getOffers()

    override suspend fun logPayAccount(logPayAccountRequest: ApiLogPayAccountRequest) = service.logPayAccount(logPayAccountRequest)

    override suspend fun submitChallenge(userId: String, challenge: ApiClientChallengeRequest) = service.submitChallenge(userId, challenge)

    override suspend fun verifyCaptcha(id: String, apiCaptchaRequest: ApiCaptchaRequest) = service.verifyCaptcha(id, apiCaptchaRequest)

    override suspend fun requestToken(rideRequestTokenRequest: ApiRequestTokenRequest) = service.requestToken(rideRequestTokenRequest)

    override suspend fun createRideSeries(id: String, rideSeriesRequest: ApiRideSeriesRequest) = service.createRideSeries(id, rideSeriesRequest)

    override suspend fun getStations(apiStationsRequest: ApiStationsRequest) = service.getStations(apiStationsRequest)

    override suspend fun getPlaces(id: Int) = service.getPlaces(id)

    override suspend fun createBooking(id: String, bookingRequest: ApiBookingRequest) = service.createBooking(id, bookingRequest)
    override suspend fun getRide(id: String) = service.getRide(id)
    override suspend fun getRideSeries(rideId: String) = service.getRideSeries(rideId)
    /**
     * The page is passed through as given. No default or bounds check is applied here.
     */
    override suspend fun getRides(rideFilter: RideFilter, page: Int) = service.getRides(rideFilter, page)
    override suspend fun cancelRide(id: String, cancellationRequest: ApiCancellationRequest) = service.cancelRide(id, cancellationRequest)
    override suspend fun createRide(rideRequest: ApiRideRequest) = service.createRide(rideRequest)
    override suspend fun inquireRide(inquireRideRequest: ApiRideInquiryRequest) = service.inquireRide(inquireRideRequest)
    override suspend fun getRideHistory() = service.getRideHistory()

    override suspend fun getServerTime() = service.getServerTime()
    override suspend fun registerDevice(deviceRequest: ApiDeviceRequest) = service.registerDevice(deviceRequest)

    override suspend fun getFavorites() = service.getFavorites()

    /**
     * Both ids are Strings, so swapping userId and sessionId at a call site still compiles.
     */
    override suspend fun deleteSession(userId: String, sessionId: String) = service.deleteSession(userId, sessionId)

    override suspend fun getSessions() = service.getSessions()

    override suspend fun rateRide(rideId: String, ratingRequest: ApiRatingRequest) = service.rateRide(rideId, ratingRequest)

    override suspend fun redeemPromoCode(promoCodeRequest: ApiRedeemPromoCodeRequest) = service.redeemPromoCode(promoCodeRequest)

    override suspend fun purchasePersonalDiscount(purchasePersonalDiscountRequest: ApiPersonalDiscountPurchaseRequest) = service.purchasePersonalDiscount(purchasePersonalDiscountRequest)

    override suspend fun verifyPhone(phoneVerificationRequest: ApiPhoneVerificationRequest) = service.verifyPhone(phoneVerificationRequest)

    /**
     * A null after is forwarded unchanged, so the wrapped service decides what null means.
     */
    override suspend fun getRidesAfter(userId: String, after: Instant?) = service.getRidesAfter(userId, after)

    override suspend fun updateUserFlags(updateUserFlagsRequest: ApiUserFlagsRequest) = service.updateUserFlags(updateUserFlagsRequest)

    override suspend fun getBookingDetails(id: String) = service.getBookingDetails(id)

    override suspend fun getSession() = service.getSession()

    override suspend fun getMessages() = service.getMessages()

    /**
     * The request body comes before userId here, unlike the other user-scoped calls, which take
     * userId first.
     */
    override suspend fun updateNotificationSettings(requestBody: ApiUpdateUserNotificationSettingsRequest, userId: String) = service.updateNotificationSettings(requestBody, userId)

    override suspend fun getPaymentMethods() = service.getPaymentMethods()
    override suspend fun getPassengers(vehicleId: Int) = service.getPassengers(vehicleId)

    override suspend fun purchaseCreditPackage(purchasingCreditPackageRequest: ApiPurchasingCreditPackageRequest) = service.purchaseCreditPackage(purchasingCreditPackageRequest)
    override suspend fun getTicket(ticketId: String) = service.getTicket(ticketId)

    /**
     * The filters map is forwarded as given. An empty map is passed through, not dropped or
     * replaced.
     */
    override suspend fun getTicketingProducts(
        query: TicketingProductQuery,
        productsContext: String,
        filters: Map<String, String>,
        page: Int,
    ) = service.getTicketingProducts(query, productsContext, filters, page)

    override suspend fun purchaseTicketingProduct(productId: String, apiTicketingPurchaseRequest: ApiPurchaseTicketingProductRequest) = service.purchaseTicketingProduct(productId, apiTicketingPurchaseRequest)
    override suspend fun addPaymentMethod(request: PaymentMethodData) = service.addPaymentMethod(request)

    override suspend fun reportFailedPayment(errorReportRequest: ApiFailedPaymentRequest) = service.reportFailedPayment(errorReportRequest)
    override suspend fun deletePaymentMethods(id: String) = service.deletePaymentMethods(id)

    /**
     * The list is forwarded as given. Duplicates and an empty list are left for the wrapped
     * service to handle.
     */
    override suspend fun updateFavorites(
        userId: String,
        favorites: List<ApiFavorite>,
    ) = service.updateFavorites(userId, favorites)

    override suspend fun uploadDebugRecord(userId: String, debugRecordUploadRequest: ApiFirebaseDebugRecordRequest) =
        service.uploadDebugRecord(userId, debugRecordUploadRequest)

    override suspend fun getLocations() = service.getLocations()

    /**
     * nextPage and size are both Int, and userId and sort are both String. Swapping either pair
     * still compiles, so keep the declared order. None of the values is checked here.
     */
    override suspend fun searchRides(userId: String, phoneNumbers: List<String>, nextPage: Int, size: Int, sort: String) = service.searchRides(userId, phoneNumbers, nextPage, size, sort)

    /**
     * Lets an override reach the undecorated call. Calling the subclass's own override from inside
     * itself would recurse instead of delegating.
     */
    protected fun getService(): IokiService = service
}
