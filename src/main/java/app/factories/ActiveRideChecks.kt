/*
 * Predicates that classify an active ride state by its kind and trip status, plus a helper that
 * hands the shared loading placeholder to a consumer.
 */
package app.factories

import io.reactivex.rxjava3.functions.Consumer
import ride.RideKind
import ride.RideState.ActiveRideState
import ride.RideStatus.Trip.Assigned
import ride.RideStatus.Trip.Booked

fun ActiveRideState.isActiveAssigned(): Boolean = isActiveAssignedState()

private fun ActiveRideState.isActiveAssignedState(): Boolean =
    kind == RideKind.Active &&
        (status is Assigned || status is Booked)

/**
 * Needs the Booked.Flagged subtype with isFlagged true.
 */
fun ActiveRideState.isActiveBooked(): Boolean =
    kind == RideKind.Active && status is Booked.Flagged && status.isFlagged

/**
 * RideChangeFeature reduces LoadingStateHolder changes, and this helper sends that type's single
 * shared instance.
 */
fun Consumer<in LoadingStateHolder>.emitPlaceholder() {
    accept(LoadingStateHolder.INSTANCE)
}
