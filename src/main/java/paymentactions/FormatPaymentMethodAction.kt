/*
 * Picks the display name of a payment method.
 */
package paymentactions

import java.util.Locale
import pricing.PaymentMethod

/**
 * Names a payment method for the screen as the payment box does, by its description, e.g.
 * "Card •••• 3155"; one without a description by the service that charges it, e.g. "Stripe".
 */
class FormatPaymentMethodAction {
    /**
     * Only the first character changes, titlecased in the default locale, and the rest keeps its
     * case.
     */
    fun format(paymentMethod: PaymentMethod): String =
        paymentMethod.description ?: paymentMethod.paymentServiceProvider.replaceFirstChar { it.titlecase(Locale.getDefault()) }
}
