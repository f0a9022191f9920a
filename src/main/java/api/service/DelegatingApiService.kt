/*
 * Implements IokiService by passing each call here, with its arguments unchanged, to the service
 * given at construction and returning that service's result as is. A subclass inherits these
 * forwarding methods and reaches the wrapped instance through getService when it builds its own
 * behaviour around a call. The only state is the wrapped reference, so call order and threading
 * rules are whatever the wrapped service requires.
 */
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

    /**
     * Return types are inferred from the wrapped calls, so each override returns exactly what the
     * wrapped service returns, and any exception it throws propagates without being caught here.
     */
    override suspend fun deleteAccount() = service.deleteAccount()

    override suspend fun createTip(rideId: String, body: ApiCreateTipRequest) = service.createTip(rideId, body)

    override suspend fun getVoucher(voucherId: String) = service.getVoucher(voucherId)

    /**
     * This voucher request is keyed by the ride id, not by a voucher id as the other voucher calls
     * are.
     */
    override suspend fun postCancellationVoucher(rideId: String, cancellationVoucherRequest: ApiCancellationVoucherRequest) = service.postCancellationVoucher(rideId, cancellationVoucherRequest)

    override suspend fun renewTicketingVoucher(voucherId: String, body: ApiRenewTicketingVoucherRequest) = service.renewTicketingVoucher(voucherId, body)

    override suspend fun getTicketingVouchers() = service.getTicketingVouchers()

    /**
     * There are two createLogPayUrl overloads: this one takes a prepared request body, while the
     * one further down takes PaymentMethodData, and Kotlin picks between them by argument type.
     */
    override suspend fun createLogPayUrl(request: ApiLogPayAccountRequest) = service.createLogPayUrl(request)

    /**
     * The captcha token travels as its own argument beside the request body, and both are handed
     * on together.
     */
    override suspend fun submitCaptcha(captchaToken: String, request: ApiCaptchaRequest) = service.submitCaptcha(captchaToken, request)

    override suspend fun requestToken(request: ApiRequestTokenRequest) = service.requestToken(request)

    override suspend fun createRideSeries(rideId: String, request: ApiRideSeriesRequest) = service.createRideSeries(rideId, request)

    override suspend fun getStations(request: ApiStationsRequest) = service.getStations(request)

    override suspend fun createBooking(id: String, request: ApiBookingRequest) = service.createBooking(id, request)
    override suspend fun getRide(rideId: String) = service.getRide(rideId)
    override suspend fun getRideSeries(id: String) = service.getRideSeries(id)
    /**
     * The page number is forwarded as given; its numbering and range are set by the wrapped
     * service.
     */
    override suspend fun getRides(filter: ApiRideFilterType, page: Int) = service.getRides(filter, page)
    override suspend fun cancelRide(rideId: String, cancellationRequest: ApiCancellationRequest) = service.cancelRide(rideId, cancellationRequest)
    override suspend fun createRide(request: ApiRideRequest) = service.createRide(request)
    override suspend fun inquireRide(request: ApiRideInquiryRequest) = service.inquireRide(request)

    override suspend fun registerDevice(body: ApiDeviceRequest) = service.registerDevice(body)

    override suspend fun submitRating(id: String, request: ApiRatingRequest) = service.submitRating(id, request)

    override suspend fun redeemPromoCode(request: ApiRedeemPromoCodeRequest) = service.redeemPromoCode(request)

    override suspend fun purchasePersonalDiscount(request: ApiPersonalDiscountPurchaseRequest) = service.purchasePersonalDiscount(request)

    override suspend fun verifyPhone(request: ApiPhoneVerificationRequest) = service.verifyPhone(request)

    override suspend fun getCurrentUser() = service.getCurrentUser()

    override suspend fun updateUserFlags(request: ApiUserFlagsRequest) = service.updateUserFlags(request)

    /**
     * The request body comes before the user's id here, unlike the other user-scoped calls, which
     * take the id first.
     */
    override suspend fun updateNotificationSettings(request: ApiUpdateUserNotificationSettingsRequest, id: String) = service.updateNotificationSettings(request, id)

    override suspend fun fetchPaymentMethods() = service.fetchPaymentMethods()

    override suspend fun purchaseCreditPackage(request: ApiPurchasingCreditPackageRequest) = service.purchaseCreditPackage(request)

    /**
     * Null context or filters are passed on as null; no defaults are filled in at this layer.
     */
    override suspend fun fetchTicketingProducts(
        query: TicketingProductQuery,
        context: String?,
        filters: Map<String, String>?,
        page: Int,
    ) = service.fetchTicketingProducts(query, context, filters, page)

    override suspend fun purchaseTicketingProduct(productId: String, request: ApiPurchaseTicketingProductRequest) = service.purchaseTicketingProduct(productId, request)
    /**
     * This overload takes PaymentMethodData instead of a prepared request body.
     */
    override suspend fun createLogPayUrl(paymentMethod: PaymentMethodData) = service.createLogPayUrl(paymentMethod)

    override suspend fun submitFailedPayment(request: ApiFailedPaymentRequest) = service.submitFailedPayment(request)

    override suspend fun postFirebaseDebugRecord(id: String, request: ApiFirebaseDebugRecordRequest) =
        service.postFirebaseDebugRecord(id, request)

    /**
     * The field stays private, so a subclass cannot swap the wrapped service, but it can call it
     * directly, for example to run the original call inside an override and change the result.
     */
    protected fun getService(): IokiService = service
}
