package app.factories

import Lh.b_2
import Lh.o_2
import Qh.e_2
import passengers.isSettled
import ride.RideData
import ride.RideState
import ride.RideState.ActiveRideState
import ride.RideStatus.Trip.Assigned
import ride.RideStatus.Trip.Completed
import rxutils.mapFilter

/**
 * Keeps visible active rides in Assigned or Completed.Ticket status whose data is eligible and has
 * a leg with no settled passenger. A ride with no legs is dropped, since all() on an empty list is
 * true.
 */
fun o_2<RideState>.ticketUpdates(): b_2 =
    mapFilter { it as? ActiveRideState }
        .G { !it.isHidden }
        .G { it.status == Assigned || it.status == Completed.Ticket }
        .U { it.data }
        .G { it.isEligible && !it.hasNoActiveItems() }
        .u()
        .H()
        .r()

// True when every leg has at least one settled passenger.
private fun RideData.hasNoActiveItems(): Boolean =
    legs.all { leg ->
        leg.passengers.any { passenger -> passenger.isSettled() }
    }

fun e_2<in Refresh>.emitRefresh() {
    accept(Refresh)
}

fun e_2<in TicketSelected>.emitTicketSelected(
    ticketId: String,
) {
    accept(TicketSelected(ticketId))
}
