/*
 * Three sheet states, plus OfferItem, the row type Ready lists.
 */
package app.booking

import text.TextResource

/** The offers sheet: the inquiry running (its text), the offers to pick from, or none. */
sealed class OffersState {
    /**
     * OffersFeature shows its loading text with showCancel true.
     */
    data class Initial(val text: TextResource, val showCancel: Boolean) : OffersState()

    /**
     * Items keep the order of the backend's solutions.
     */
    data class Ready(val offers: List<OfferItem>) : OffersState()

    /** No offer for the ride; message says why. */
    data class Empty(val message: TextResource) : OffersState()

    /** One offered solution: pickup and drop-off times and the price. */
    data class OfferItem(val solutionId: String, val pickup: TextResource, val dropoff: TextResource, val price: String)
}
