/*
 * Models the shop's user actions as a closed set, and because FieldEvent extends ShopEvent, field
 * edits arrive through this same type.
 */
package app.calrivik

import app.payment.PaymentMethod

sealed interface ShopEvent {
    data object OnConfigChangedClicked : ShopEvent

    data class OnTicketingProductClicked(
        val ticketingProductSlug: String
    ) : ShopEvent

    data class OnBuyNowClicked(
        val paymentMethod: PaymentMethod,
        val slug: String
    ) : ShopEvent
}
