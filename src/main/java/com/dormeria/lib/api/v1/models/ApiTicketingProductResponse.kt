/*
 * A ticketing product with its sale window, its price and the options asked at purchase and at
 * redemption. price may be null, and either end of the sale window may be missing.
 */
package com.dormeria.lib.api.v1.models

import java.time.Instant

data class ApiTicketingProductResponse(
    val id: String,
    val slug: String,
    val name: String,
    val description: String,
    val purchasable: Boolean,
    val purchasableFrom: Instant?,
    val purchasableUntil: Instant?,
    val priceType: PriceType,
    val price: ApiMoney?,
    val purchaseOptions: List<ApiTicketingProductOption>,
    val redemptionOptions: List<ApiTicketingProductOption>,
) {
    /** Whether [price] is the price or the lowest price, which the options may raise. */
    enum class PriceType { EXACT, MIN, UNSUPPORTED }
}
