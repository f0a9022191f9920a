package api.service

import app.api.IokiService
import com.dormeria.lib.api.v1.models.ApiBookingRequest
import com.dormeria.lib.api.v1.models.ApiCancellationRequest
import com.dormeria.lib.api.v1.models.ApiCancellationVoucherRequest
import com.dormeria.lib.api.v1.models.ApiCaptchaRequest
import com.dormeria.lib.api.v1.models.ApiCreateTipRequest
import com.dormeria.lib.api.v1.models.ApiDeviceRequest
import com.dormeria.lib.api.v1.models.ApiFailedPaymentRequest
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
import com.dormeria.lib.api.v1.models.ApiRideFilterType
import ticketing.TicketingProductQuery
import types.PaymentMethodData

/**
 * Forwards every call to the wrapped service; subclasses override only the calls they change.
 */
internal abstract class DelegatingApiService(private val service: IokiService) : IokiService {

    override suspend fun deleteAccount() = service.deleteAccount()

    override suspend fun createTip(rideId: String, createTipRequest: ApiCreateTipRequest) = service.createTip(rideId, createTipRequest)

    override suspend fun getVoucher(voucherId: String) = service.getVoucher(voucherId)

    override suspend fun postCancellationVoucher(voucherId: String, cancellationVoucherRequest: ApiCancellationVoucherRequest) = service.postCancellationVoucher(voucherId, cancellationVoucherRequest)

    override suspend fun renewTicketingVoucher(id: String, renewTicketingVoucherRequest: ApiRenewTicketingVoucherRequest) = service.renewTicketingVoucher(id, renewTicketingVoucherRequest)

    override suspend fun getTicketingVouchers() = service.getTicketingVouchers()

    override suspend fun createLogPayUrl(logPayAccountRequest: ApiLogPayAccountRequest) = service.createLogPayUrl(logPayAccountRequest)

    override suspend fun submitCaptcha(id: String, apiCaptchaRequest: ApiCaptchaRequest) = service.submitCaptcha(id, apiCaptchaRequest)

    override suspend fun requestToken(rideRequestTokenRequest: ApiRequestTokenRequest) = service.requestToken(rideRequestTokenRequest)

    override suspend fun createRideSeries(id: String, rideSeriesRequest: ApiRideSeriesRequest) = service.createRideSeries(id, rideSeriesRequest)

    override suspend fun getStations(apiStationsRequest: ApiStationsRequest) = service.getStations(apiStationsRequest)

    override suspend fun createBooking(id: String, bookingRequest: ApiBookingRequest) = service.createBooking(id, bookingRequest)
    override suspend fun getRide(id: String) = service.getRide(id)
    override suspend fun getRideSeries(rideId: String) = service.getRideSeries(rideId)
    /**
     * The page is passed through as given. No default or bounds check is applied here.
     */
    override suspend fun getRides(rideFilter: ApiRideFilterType, page: Int) = service.getRides(rideFilter, page)
    override suspend fun cancelRide(id: String, cancellationRequest: ApiCancellationRequest) = service.cancelRide(id, cancellationRequest)
    override suspend fun createRide(rideRequest: ApiRideRequest) = service.createRide(rideRequest)
    override suspend fun inquireRide(inquireRideRequest: ApiRideInquiryRequest) = service.inquireRide(inquireRideRequest)

    override suspend fun registerDevice(deviceRequest: ApiDeviceRequest) = service.registerDevice(deviceRequest)

    override suspend fun submitRating(rideId: String, ratingRequest: ApiRatingRequest) = service.submitRating(rideId, ratingRequest)

    override suspend fun redeemPromoCode(promoCodeRequest: ApiRedeemPromoCodeRequest) = service.redeemPromoCode(promoCodeRequest)

    override suspend fun purchasePersonalDiscount(purchasePersonalDiscountRequest: ApiPersonalDiscountPurchaseRequest) = service.purchasePersonalDiscount(purchasePersonalDiscountRequest)

    override suspend fun verifyPhone(phoneVerificationRequest: ApiPhoneVerificationRequest) = service.verifyPhone(phoneVerificationRequest)

    override suspend fun getCurrentUser() = service.getCurrentUser()

    override suspend fun updateUserFlags(updateUserFlagsRequest: ApiUserFlagsRequest) = service.updateUserFlags(updateUserFlagsRequest)

    /**
     * The request body comes before userId here, unlike the other user-scoped calls, which take
     * userId first.
     */
    override suspend fun updateNotificationSettings(requestBody: ApiUpdateUserNotificationSettingsRequest, userId: String) = service.updateNotificationSettings(requestBody, userId)

    override suspend fun fetchPaymentMethods() = service.fetchPaymentMethods()

    override suspend fun purchaseCreditPackage(purchasingCreditPackageRequest: ApiPurchasingCreditPackageRequest) = service.purchaseCreditPackage(purchasingCreditPackageRequest)

    /**
     * The filters map is forwarded as given. An empty map is passed through, not dropped or
     * replaced.
     */
    override suspend fun fetchTicketingProducts(
        query: TicketingProductQuery,
        productsContext: String?,
        filters: Map<String, String>?,
        page: Int,
    ) = service.fetchTicketingProducts(query, productsContext, filters, page)

    override suspend fun purchaseTicketingProduct(productId: String, apiTicketingPurchaseRequest: ApiPurchaseTicketingProductRequest) = service.purchaseTicketingProduct(productId, apiTicketingPurchaseRequest)
    override suspend fun createLogPayUrl(request: PaymentMethodData) = service.createLogPayUrl(request)

    override suspend fun submitFailedPayment(errorReportRequest: ApiFailedPaymentRequest) = service.submitFailedPayment(errorReportRequest)

    override suspend fun postFirebaseDebugRecord(userId: String, debugRecordUploadRequest: ApiFirebaseDebugRecordRequest) =
        service.postFirebaseDebugRecord(userId, debugRecordUploadRequest)

    /**
     * Lets an override reach the undecorated call. Calling the subclass's own override from inside
     * itself would recurse instead of delegating.
     */
    protected fun getService(): IokiService = service
}
