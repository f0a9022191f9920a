/*
 * Bridges knot actions to an external signal relay. On attach it registers a watcher for
 * RideAction, and the signal of each watched action is pushed into the PublishRelay. The relay
 * belongs to whoever built this handler, so its subscribers only receive signals sent after they
 * subscribe.
 */
package app.factories

import com.jakewharton.rxrelay3.PublishRelay
import de.halfbit.knot3.ActionRegistry
import de.halfbit.knot3.ActionWatcher
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import de.halfbit.knot3.KnotBuilder
import ride.RideAction
import ride.RideState
import ride.Signal

class RideActionForwarder(
    private val signaler: PublishRelay<Signal>,
) : EventHandler<RideState> {

    override fun attach(
        knot: CompositeKnot<RideState>,
    ) {
        knot.registerPrime<Any> { registerSignals() }
    }

    private fun KnotBuilder<RideState, Any>.registerSignals() {
        actions {
            registerSignalHandler()
        }
    }

    private fun ActionRegistry.registerSignalHandler() {
        register(
            ActionWatcher(RideAction::class.java) {
                forwardAction(it)
            },
        )
    }

    private fun forwardAction(action: RideAction) {
        val signalAction = action.signal
        signaler.accept(signalAction)
    }
}
