/*
 * Handles the ride-status ClearEmergency change. The reducer adds a private marker action, and the
 * action stage turns that marker into a Hide signal on the shared relay.
 */
package app.factories

import com.jakewharton.rxrelay3.PublishRelay
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import ride.RideState
import ride.Signal
import ridestatus.RideStatusChange

/**
 * Clearing an emergency (a failure the screen shows): the screen is told to hide what Show put on
 * the map, straight through the signaler.
 */
class ProfileFeature(private val signaler: PublishRelay<Signal>) : EventHandler<RideState> {
    override fun attach(knot: CompositeKnot<RideState>) {
        knot.registerPrime<RideStatusChange> {
            changes {
                reduce<RideStatusChange.ClearEmergency> { this + ClearedEmergency }
            }
            actions {
                // The signal is the only effect. ignoreElements drops the marker, so nothing is
                // fed back to the knot as a change.
                perform<ClearedEmergency> { doOnNext { signaler.accept(Signal.Hide) }.ignoreElements().toObservable<Any>() }
            }
        }
    }

    private data object ClearedEmergency
}
