/*
 * The provider's name, its payment service provider, the payment method types allowed for rides,
 * ticketing, credit, discounts and tips, plus features, avatars and custom links. Stripe and
 * LogPay type sets, credit options, the Stripe account id and both avatars are nullable; the five
 * other type sets are not, though they may be empty.
 */
package com.dormeria.lib.api.v1.models

import com.squareup.moshi.Json
import types.PaymentMethodData
import types.ResponseHandler
import types.StripeType

/**
 * The transport provider, read and written by [ApiProviderJsonAdapter].
 */
data class ApiProvider(
    val name: String,
    val paymentServiceProvider: PaymentServiceProvider,
    val ridePaymentMethodTypes: Set<ResponseHandler>,
    val ticketingPaymentMethodTypes: Set<ResponseHandler>,
    val serviceCreditPaymentMethodTypes: Set<ResponseHandler>,
    val personalDiscountPaymentMethodTypes: Set<ResponseHandler>,
    val tipPaymentMethodTypes: Set<ResponseHandler>,
    val stripePaymentMethodTypes: Set<StripeType>?,
    val logPayPaymentMethodTypes: Set<PaymentMethodData>?,
    val creditOptions: CreditOptions?,
    val stripeAccountId: String?,
    val features: Features,
    val avatar: ApiAvatar?,
    val avatarDarkmode: ApiAvatar?,
    val customUrls: List<CustomUrl>,
) {
    /**
     * JSON values are lowercase, e.g. "logpay" for LOGPAY.
     */
    enum class PaymentServiceProvider {
        @Json(name = "stripe") STRIPE,
        @Json(name = "logpay") LOGPAY,
    }

    data class CreditOptions(val packages: List<ApiOfferedCreditPackage>)

    /**
     * support_enabled falls back to false; trackingEnabled has no default value.
     */
    data class Features(
        @Json(name = "tracking_enabled") val trackingEnabled: Boolean,
        @Json(name = "support_enabled") val isSupportEnabled: Boolean = false,
    )

    data class CustomUrl(val name: String, val url: String, val sortKey: Int)
}
