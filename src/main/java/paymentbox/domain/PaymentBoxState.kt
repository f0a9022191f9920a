/*
 * Lists the box's possible states: PaymentBoxManagerImpl starts in Loading and settles on exactly
 * one of the other three, replacing Ready only to change its selection.
 */
package paymentbox.domain

import paymentbox.domain.models.PaymentMethodInfo

/** What the payment box shows. */
sealed interface PaymentBoxState {
    data object Loading : PaymentBoxState

    /** The purpose is chargeable, but the user has no method the provider accepts for it. */
    data object NoPaymentMethods : PaymentBoxState

    /** The provider takes no payment for the purpose. */
    data object NotChargeable : PaymentBoxState

    /**
     * selectedPaymentMethod starts as the list's first entry.
     */
    data class Ready(
        val paymentMethods: List<PaymentMethodInfo>,
        val selectedPaymentMethod: PaymentMethodInfo,
    ) : PaymentBoxState
}
