/*
 * Emits the metadata status of each ride state and skips consecutive repeats.
 */
package app.factories

import io.reactivex.rxjava3.core.Observable
import ride.RideState
import app.rx.RxOperators

fun Observable<RideState>.distinctRideStatus() =
    RxOperators.select(this) { it.metadata.status }.distinctUntilChanged()
