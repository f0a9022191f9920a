/*
 * Models the screen as one of three sealed states that each expose isLoading: Loading always
 * reports true, while Config and Shop take the flag as a constructor value next to their data.
 */
package app.calrivik

import ticketing.ProductValue
import ticketing2.ProductOffer

sealed interface ViewState {
    val isLoading: Boolean

    data object Loading : ViewState {
        override val isLoading: Boolean = true
    }

    data class Config(
        override val isLoading: Boolean,
        val options: List<ProductValue>
    ) : ViewState

    data class Shop(
        override val isLoading: Boolean,
        val tickets: List<ProductOffer>,
        val selectedTicketingProductSlug: String?,
        val configOptions: List<ProductValue>
    ) : ViewState
}
