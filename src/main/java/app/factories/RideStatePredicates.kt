/*
 * Stream operators and predicates over ride states. ignoreEvents and ignoreStates narrow an
 * untyped stream to NoOpObserver or Complete items and map each to Unit. neverEmit returns a
 * stream that never emits, and distinctActiveFlag turns ride contexts into a deduplicated flag.
 * The public predicates delegate to private kind and status checks, and emitReset pushes the
 * shared EmptyStateHolder.
 */
package app.factories

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import app.component.RideContext
import ride.RideKind
import ride.RideState.ActiveRideState
import ride.RideStatus.Historical
import ride.RideStatus.Trip.Assigned
import ride.RideStatus.Trip.Booked
import ride.RideStatus.Trip.Completed
import ride.Signal.Complete

fun Observable<*>.ignoreEvents(): Observable<Unit> =
    ofType(NoOpObserver::class.java)
        .map { it.ignoreEvent() }

fun Observable<*>.neverEmit(): Observable<Unit> = Observable.never()

fun Observable<*>.ignoreStates(): Observable<Unit> =
    ofType(Complete::class.java)
        .map { it.ignoreState() }

fun Observable<RideContext<*>>.distinctActiveFlag(): Observable<Boolean> =
    map { context ->
        val state = context.item as? ActiveRideState
        val status = state?.status
        // A non-active item gives false. For example, an active state with an Assigned status
        // gives true, while a Booked one gives false.
        state != null && status !is Completed && status !is Booked && status !is Historical
    }.distinctUntilChanged()

fun ActiveRideState.isActiveWithDriver(): Boolean = isActiveTrip()

fun ActiveRideState.isCompleted(): Boolean = isCompletedTrip()

fun ActiveRideState.isHistoricalOrCompleted(): Boolean = isHistoricalOrDone()

fun Consumer<in EmptyStateHolder>.emitReset() {
    accept(EmptyStateHolder.INSTANCE)
}

private fun NoOpObserver.ignoreEvent() = Unit

private fun Complete.ignoreState() = Unit

private fun ActiveRideState.isActiveTrip(): Boolean =
    kind == RideKind.Active &&
        (status is Assigned || status is Booked)

private fun ActiveRideState.isCompletedTrip(): Boolean = status is Completed

/**
 * For Historical kind, Assigned and Booked also count; for any other kind only a Historical status
 * does.
 */
private fun ActiveRideState.isHistoricalOrDone(): Boolean =
    if (kind == RideKind.Historical) {
        status is Assigned ||
            status is Booked ||
            status is Historical
    } else {
        status is Historical
    }
