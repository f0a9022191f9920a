package app.factories

import app.events.EventSource
import de.halfbit.knot3.CompositeKnot
import io.reactivex.rxjava3.core.Completable
import ride.RideState

/**
 * The ride-ended notification: once the ride ends, it is posted to the app's notifications
 * ([mapDrawer]); [getTicket] completes when it was.
 */
class RouteFeature(
    private val mapDrawer: EventSource,
    private val aTypesFactory: CompositeKnot<RideState>,
) : TicketSource {
    override fun getTicket(): Completable =
        aTypesFactory.state.mapToNotifications()
            .mapOptional { it }
            .firstElement()
            .doOnSuccess(mapDrawer::post)
            .ignoreElement()
}
