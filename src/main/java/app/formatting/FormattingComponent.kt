package app.formatting

import payment.FormatMoneyAction
import payment.FormatPaymentMethodAction

interface FormattingComponent {
    fun formatMoneyAction(): FormatMoneyAction

    fun formatPaymentMethodAction(): FormatPaymentMethodAction

    companion object {
        lateinit var instance: FormattingComponent
    }
}
