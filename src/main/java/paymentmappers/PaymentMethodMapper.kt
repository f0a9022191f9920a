/*
 * Copies a backend payment method's id, service provider and description into the pricing model
 * unchanged.
 */
package paymentmappers

import com.dormeria.lib.api.v1.models.ApiPaymentMethodResponse
import pricing.PaymentMethod

object PaymentMethodMapper {
    fun toPaymentMethod(response: ApiPaymentMethodResponse): PaymentMethod =
        PaymentMethod(response.id, response.paymentServiceProvider, response.description)
}
