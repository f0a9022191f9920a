package payment

/**
 * An amount of money in the currency's smallest unit (cents), as the backend gives prices.
 */
data class FareRequest(val amount: Int, val currency: String)
