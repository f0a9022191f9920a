/*
 * Exposes payment helpers from the root graph through a process-wide instance.
 */
package payment

import stripe.payment.StripeResultHandler
import paymentactions.FormatMoneyAction
import paymentactions.FormatPaymentMethodAction

/**
 * Part of the root graph (app.main.AppComponent); its feature adds what it provides.
 */
interface PaymentComponent {
    /** Handles a Stripe next action (such as 3-D Secure) that returned to a screen. */
    fun stripeResultHandler(): StripeResultHandler

    fun getFormatMoneyAction(): FormatMoneyAction

    fun getFormatPaymentMethodAction(): FormatPaymentMethodAction

    companion object {
        /**
         * Must be assigned before the first read; otherwise reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: PaymentComponent
    }
}
