package ticketing2

import text.TextResource
import ticketing.ProductValue

/** A product as the shop step lists it: its price formatted, its purchase options without those the configuration already set. */
data class ProductOffer(
    val id: String?,
    val slug: String,
    val name: String,
    val description: String,
    val price: TextResource?,
    val purchaseOptions: List<ProductValue>,
    val redemptionOptions: List<ProductValue>,
)
