/*
 * Joins the repository's activeRides and pastRides flows with combine, which waits until both have
 * emitted once and then pairs the latest list of each.
 */
package app.ride.booking

import ixvilin.IxviLinRepository
import ixvilin.RideBooking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The rides loaded into the repository so far, again each time a page of either filter arrives.
 */
class GetIxviLinAction(private val ixviLinRepository: IxviLinRepository) {
    operator fun invoke(): Flow<Rides> =
        combine(ixviLinRepository.activeRides, ixviLinRepository.pastRides) { upcoming, past -> Rides(upcoming, past) }

    data class Rides(val upcoming: List<RideBooking>, val past: List<RideBooking>)
}
