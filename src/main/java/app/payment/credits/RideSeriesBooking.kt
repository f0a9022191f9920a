/*
 * The view state is either Loading or Ready, which holds one Option per offered package; each
 * option carries the UiAction that selecting it sends.
 */
package app.payment.credits

import text.TextResource

/** The buy-credits screen's view state (named so by the screen). */
sealed interface RideSeriesBooking {
    /**
     * The state stays here when the bootstrap fails, since the packages then never load.
     */
    data object Loading : RideSeriesBooking

    /** [buyButtonText] is the chosen package's price; buying is off without a choice or while one runs. */
    data class Ready(
        val options: List<Option>,
        val buyButtonText: TextResource,
        val isBuyEnabled: Boolean,
    ) : RideSeriesBooking

    /** A credit package on offer. */
    data class Option(
        val title: TextResource,
        val subtitle: TextResource,
        val contentDescription: TextResource,
        val isSelected: Boolean,
        val action: UiAction,
    )
}
