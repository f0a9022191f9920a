/*
 * lastPage tells the pager whether to ask for another page; Error carries a text for the user.
 */
package app.ticketing2

import text.TextResource
import ticketing.TicketingProduct

/** One page of the shop's products, or the error that ended the paging. */
sealed class ShopConfigResult {
    data class Success(val ticketingProducts: List<TicketingProduct>, val lastPage: Boolean) : ShopConfigResult()

    data class Error(val message: TextResource) : ShopConfigResult()
}
