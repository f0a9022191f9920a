package app.payment.mapping

import app.payment.PaymentMethod
import com.dormeria.lib.api.v1.models.ApiPaymentMethodResponse

object PaymentMethodMapper {
    @JvmStatic
    fun toPaymentMethod(response: ApiPaymentMethodResponse): PaymentMethod =
        PaymentMethod(response.id, response.paymentServiceProvider)
}
