/*
 * Maps each list query to the string the backend expects.
 */
package ticketing

/** Which ticketing products a list asks for; [value] is the query as the backend reads it. */
enum class TicketingProductQuery(val value: String) {
    PURCHASABLE("purchasable"),
}
