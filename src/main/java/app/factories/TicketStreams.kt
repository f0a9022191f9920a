/*
 * Produces a Completable that finishes once the stream first yields a visible active ride that is
 * Assigned or in Completed.Ticket status. That ride must also have ticketing enabled and at least
 * one leg without a settled passenger. Helpers also push Refresh and TicketSelected events into
 * consumers.
 */
package app.factories

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import passengers.isSettled
import ride.RideData
import ride.RideState
import ride.RideState.ActiveRideState
import ride.RideStatus.Trip.Assigned
import ride.RideStatus.Trip.Completed
import app.rx.mapNotNull

fun Observable<RideState>.ticketUpdates(): Completable =
    mapNotNull { it as? ActiveRideState }
        .filter { !it.isHidden }
        .filter { it.status is Assigned || it.status == Completed.Ticket }
        .map { it.data }
        .filter { it.ticketingEnabled && !it.hasNoActiveItems() }
        .distinctUntilChanged()
        .firstElement()
        .ignoreElement()

// True when every leg has at least one settled passenger.
private fun RideData.hasNoActiveItems(): Boolean =
    legs.all { leg ->
        leg.passengers.any { passenger -> passenger.isSettled() }
    }

fun Consumer<in Refresh>.emitRefresh() {
    accept(Refresh)
}

fun Consumer<in TicketSelected>.emitTicketSelected(
    ticketId: String,
) {
    accept(TicketSelected(ticketId))
}
