/*
 * Actions from the offers sheet. An offer click carries its solution id and an optional event to
 * log.
 */
package ride.creation.bottomsheet

import app.analytics.events.AnalyticsEvent

sealed interface OffersBottomSheetEvent {
    data object CancelClicked : OffersBottomSheetEvent
    data class OfferClicked(
        val solutionId: String,
        val trackEvent: AnalyticsEvent?
    ) : OffersBottomSheetEvent
}
