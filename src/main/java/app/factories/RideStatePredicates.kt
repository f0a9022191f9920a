package app.factories

import Lh.o_2
import Qh.e_2
import app.component.RideContext
import ride.RideKind
import ride.RideState.ActiveRideState
import ride.RideStatus.Historical
import ride.RideStatus.Trip.Assigned
import ride.RideStatus.Trip.Booked
import ride.RideStatus.Trip.Completed
import ride.Signal.Complete
import rxutils.mapEach

/**
 * Keeps only NoOp items and maps each one to Unit.
 */
fun o_2<*>.ignoreEvents(): o_2<Unit> =
    a0(NoOp::class.java)
        .U { it.ignoreEvent() }

fun o_2<*>.neverEmit(): o_2<Unit> = o_2.X()

fun o_2<*>.ignoreStates(): o_2<Unit> =
    a0(Complete::class.java)
        .U { it.ignoreState() }

/**
 * False for any non-active payload and for Completed, Booked or Historical status, so only other
 * statuses such as Assigned give true.
 */
fun o_2<RideContext>.distinctActiveFlag(): o_2<Boolean> =
    mapEach { context ->
        val state = context.payload as? ActiveRideState
        val status = state?.status
        state != null && status !is Completed && status !is Booked && status !is Historical
    }.u()

fun ActiveRideState.isActiveWithDriver(): Boolean = isActiveTrip()

fun ActiveRideState.isCompleted(): Boolean = isCompletedTrip()

fun ActiveRideState.isHistoricalOrCompleted(): Boolean = isHistoricalOrDone()

fun e_2<in EmptyState>.emitReset() {
    accept(EmptyState)
}

private fun NoOp.ignoreEvent() = Unit

private fun Complete.ignoreState() = Unit

/**
 * Booked counts here as well as Assigned, which is why the reducers test isActiveBooked first.
 */
private fun ActiveRideState.isActiveTrip(): Boolean =
    kind == RideKind.Active &&
        (status is Assigned || status is Booked)

private fun ActiveRideState.isCompletedTrip(): Boolean = status is Completed

/**
 * For historical rides, Assigned and Booked also count as done. For any other kind, only
 * Historical status does.
 */
private fun ActiveRideState.isHistoricalOrDone(): Boolean =
    if (kind == RideKind.Historical) {
        status is Assigned ||
            status is Booked ||
            status is Historical
    } else {
        status is Historical
    }
