/*
 * Turns backend payment method responses into the app's PaymentMethods.
 */
package app.payment.mapping

import app.payment.CardType
import app.payment.PaymentMethod
import com.dormeria.lib.api.v1.models.ApiPaymentMethodResponse

/**
 * Only the exact lowercase "paypal" gives PayPal, with an empty email; every other provider
 * becomes a CreditCard described by the provider's name, with brand Other and no expiry.
 */
object PaymentMethodMapper {
    /** A stored method by its provider: PayPal's, or a card of another provider (stripe, logpay). */
    @JvmStatic
    fun toPaymentMethod(response: ApiPaymentMethodResponse): PaymentMethod = when (response.paymentServiceProvider) {
        "paypal" -> PaymentMethod.PayPal(response.id, "")
        else -> PaymentMethod.CreditCard(response.id, response.paymentServiceProvider, CardType.Other, null)
    }
}
