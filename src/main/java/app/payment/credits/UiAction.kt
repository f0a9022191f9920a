/*
 * The two actions that BuyCreditsViewModel.onAction handles.
 */
package app.payment.credits

import app.payment.PaymentMethod

/** What the person does on the buy-credits screen. */
sealed interface UiAction {
    /**
     * Only records the choice; the id is checked when rendering and buying.
     */
    data class Select(val creditPackageId: String) : UiAction

    /** [paymentMethod] is the payment box's choice, null where it had none to give. */
    data class Buy(val paymentMethod: PaymentMethod?) : UiAction
}
