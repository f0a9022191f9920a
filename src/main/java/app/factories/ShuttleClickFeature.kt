/*
 * Registers a reducer that turns a shuttle click into a ride action carrying the active ride's
 * shuttle link. In any other state the click leaves the state as it is and emits no action.
 * Callers send the click as ShuttleClicked, and the emitted ShuttleSignal is read back elsewhere
 * as a link.
 */
package app.factories

import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import de.halfbit.knot3.KnotBuilder
import de.halfbit.knot3.ReduceResult
import ride.RideAction
import ride.RideState

class ShuttleClickFeature : EventHandler<RideState> {

    override fun attach(knot: CompositeKnot<RideState>) {
        knot.registerPrime<Any> { registerPrime(this) }
    }

    private companion object {

        private fun registerPrime(knot: KnotBuilder<RideState, Any>) {
            knot.changes { registerChanges(this) }
        }

        private fun registerChanges(changes: KnotBuilder.ChangeRegistry<RideState, Any>) {
            changes.reduce(ShuttleAction.ShuttleClicked::class) { change -> reduceShuttleClick(changes, this, change) }
        }

        /**
         * The state itself is not changed; only the action is added to the result.
         */
        private fun reduceShuttleClick(changes: KnotBuilder.ChangeRegistry<RideState, Any>, state: RideState, change: ShuttleAction.ShuttleClicked): ReduceResult<RideState> =
            when (state) {
                is RideState.ActiveRideState -> with(changes) { state + RideAction(ShuttleSignal(state.data.shuttleLink)) }
                else -> ReduceResult(state, null)
            }
    }

    sealed class ShuttleAction {
        data object ShuttleClicked : ShuttleAction()
    }
}
