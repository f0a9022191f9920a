package payment

import app.payment.PaymentMethod

/** Names a payment method for the screen. */
fun interface FormatPaymentMethodAction {
    fun format(paymentMethod: PaymentMethod): String
}
