/*
 * Posts at most one notification for each subscription to getTicket.
 */
package app.factories

import app.events.EventSource
import de.halfbit.knot3.CompositeKnot
import io.reactivex.rxjava3.core.Completable
import ride.RideState

/**
 * The ride-ended notification: once the ride ends, it is posted to the app's notifications
 * ([notifications]); [getTicket] completes when it was.
 */
class RouteFeature(
    private val notifications: EventSource,
    private val knot: CompositeKnot<RideState>,
) : TicketSource {
    /**
     * Waits for the first state whose mapped notification is present, posts that notification,
     * then completes. States that map to empty are skipped.
     */
    override fun getTicket(): Completable =
        knot.state.mapToNotifications()
            .mapOptional { it }
            .firstElement()
            .doOnSuccess(notifications::post)
            .ignoreElement()
}
