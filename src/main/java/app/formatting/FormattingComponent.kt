/*
 * Global access to the money and payment-method formatters; instance must be assigned before it is
 * first read.
 */
package app.formatting

import paymentactions.FormatMoneyAction
import paymentactions.FormatPaymentMethodAction

interface FormattingComponent {
    fun formatMoneyAction(): FormatMoneyAction

    fun formatPaymentMethodAction(): FormatPaymentMethodAction

    companion object {
        lateinit var instance: FormattingComponent
    }
}
