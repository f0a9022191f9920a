/*
 * Supplies the ride's objects from its id, kind and disposables: a main-thread coroutine scope, a
 * knot whose handlers are attached before compose, a new relay on each call, and a state flow;
 * both the knot and the flow start idle in the ride's kind.
 */
package app.component

import com.jakewharton.rxrelay3.PublishRelay
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import de.halfbit.knot3.compositeKnot
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import ride.RideKind
import ride.RideState
import ride.Signal
import store.stateHolder

/**
 * The ride graph's module: the ride's id and kind, and the scope, knot, signaler and state that
 * the graph makes from them.
 */
class RideSession(
    val rideId: String,
    val rideMode: RideKind,
    val disposables: CompositeDisposable
) {
    fun createScope(): CoroutineScope {
        // Dispatchers.Main.immediate runs work inline when already on the main thread; the scope
        // gets its own Job, so cancelling it stops every coroutine launched in it.
        return CoroutineScope(CoroutineName("RideStatus") + Dispatchers.Main.immediate)
    }

    fun buildKnot(primes: Set<EventHandler<RideState>>): CompositeKnot<RideState> {
        val knot = compositeKnot<RideState> {
            named("RideStatus")
            state {
                // Initial state of the ride knot.
                initial = RideState.IdleRideState(rideMode)
            }
        }
        // Every handler is attached before compose is called, and the knot then goes into
        // disposables, so disposing them disposes the knot.
        primes.forEach {
            it.attach(knot)
        }
        knot.compose()
        disposables.add(knot)
        return knot
    }

    fun createSignaler(): PublishRelay<Signal> {
        return PublishRelay.create()
    }

    fun launchState(coroutineScope: CoroutineScope): MutableStateFlow<RideState> {
        return stateHolder(
            RideState.IdleRideState(
                rideMode
            ), coroutineScope, "RideStatus")
    }
}
