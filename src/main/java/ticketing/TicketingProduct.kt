/*
 * Describes a sellable product with its purchase window, price and match mode, and the
 * ProductValue lists for its purchase and redemption options.
 */
package ticketing

import payment.FareRequest
import java.time.Instant

data class TicketingProduct(
    val id: String?,
    val slug: String,
    val name: String,
    val description: String,
    val purchasable: Boolean,
    val purchasableFrom: Instant?,
    val purchasableUntil: Instant?,
    val priceType: MatchMode?,
    val price: FareRequest?,
    val purchaseOptions: List<ProductValue>,
    val redemptionOptions: List<ProductValue>,
) {
    enum class MatchMode {
        EXACT,
        MIN,
    }
}
