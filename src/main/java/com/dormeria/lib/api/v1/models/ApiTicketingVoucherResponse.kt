/*
 * A bought ticket with its price, ticket URL and validity. validFrom may be null, but validUntil
 * is always set, and ticketState holds one of four states.
 */
package com.dormeria.lib.api.v1.models

import java.time.Instant

data class ApiTicketingVoucherResponse(
    val id: String,
    val productId: String,
    val name: String?,
    val description: String?,
    val price: ApiMoney,
    val ticketUrl: String?,
    val validFrom: Instant?,
    val validUntil: Instant,
    val validityInfo: String?,
    val renewable: Boolean,
    val paymentMethodId: String?,
    val ticketState: TicketState,
) {
    enum class TicketState { INITIATED, CANCELLED, ISSUED, REDEEMED }
}
