/*
 * Sheet state is a coroutine Flow and analytics an Rx Observable; cancel and selectOffer are the
 * sheet's only inputs.
 */
package app.booking

import app.analytics.events.AnalyticsEvent
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow

/** The offers sheet's view model: the offers of the ride inquiry; pick one or cancel. */
interface OffersSheetViewModel {
    val state: Flow<OffersState>

    /** Analytics events of the sheet (offers listed or none). */
    val trackEvents: Observable<AnalyticsEvent>

    /** Back to the options. */
    fun cancel()

    /**
     * Takes the solutionId of a shown OfferItem.
     */
    fun selectOffer(solutionId: String)
}
