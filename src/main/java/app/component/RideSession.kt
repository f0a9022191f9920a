package app.component

import ah.a
import ki.a
import knotsupport.EventHandler
import knotsupport.named
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import ride.RideKind
import ride.RideState
import ride.Signal
import store.stateHolder

/**
 * Sealed, so a when over actions must cover every case; only station clicks carry data, the
 * station id.
 */
internal class RideSession(
    val rideId: String,
    val rideMode: RideKind,
    val disposables: Oh.a_2
) {
    fun createScope(): CoroutineScope {
        // Main.immediate runs work in place when already on the main thread instead of
        // redispatching.
        return CoroutineScope(CoroutineName("RideStatus") + Dispatchers.Main.immediate)
    }

    fun buildKnot(primes: Set<EventHandler>): ah.b_2<RideState> {
        val knot = a<RideState> {
            named("RideStatus")
            d {
                // Initial state of the ride knot.
                c(RideState.IdleRideState(rideMode))
            }
        }
        primes.forEach {
            it.attach(knot)
        }
        knot.h()
        disposables.a(knot)
        return knot
    }

    fun createSignaler(): mi.b_2<Signal> {
        return mi.b_2.D0()
    }

    fun launchState(coroutineScope: CoroutineScope): zi.B_2<RideState> {
        // Starts from the same IdleRideState(rideMode) as the knot, under the same "RideStatus"
        // name.
        return stateHolder(
            RideState.IdleRideState(
                rideMode
            ), coroutineScope, "RideStatus")
    }
}
