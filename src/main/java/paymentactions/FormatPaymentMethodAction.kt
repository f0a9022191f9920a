package paymentactions

import java.util.Locale
import pricing.PaymentMethod

/**
 * Names a payment method for the screen by the service that charges it, e.g. "Stripe".
 */
class FormatPaymentMethodAction {
    fun format(paymentMethod: PaymentMethod): String =
        paymentMethod.paymentServiceProvider.replaceFirstChar { it.titlecase(Locale.getDefault()) }
}
