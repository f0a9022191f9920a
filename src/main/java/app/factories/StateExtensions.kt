package app.factories

import Lh.o_2
import app.ride.RideState
import app.rx.RxOperators

/**
 * Projects each ride state down to its metadata status.
 */
fun o_2<RideState>.distinctRideStatus() =
    RxOperators.select(this) { it.metadata.status }.u()
