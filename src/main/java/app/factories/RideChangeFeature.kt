/*
 * Knot event handler that, when a LoadingStateHolder change arrives, keeps the current state and
 * pairs it with a RideAction derived from it. A flagged booked active ride gives Show with its
 * pickup and dropoff, an assigned or booked one gives Hide, and any other active ride gives
 * Complete.
 */
package app.factories

import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import de.halfbit.knot3.KnotBuilder
import de.halfbit.knot3.ReduceResult
import booking.RideLocation
import ride.RideAction
import ride.RideState
import ride.RideState.ActiveRideState
import ride.Signal.Complete
import ride.Signal.Hide
import ride.Signal.Show

class RideChangeFeature : EventHandler<RideState> {
    override fun attach(
        knot: CompositeKnot<RideState>,
    ) {
        knot.registerPrime<Any> {
            registerReducer()
        }
    }

    private fun KnotBuilder<RideState, Any>.registerReducer() {
        changes {
            registerChangesReducer()
        }
    }

    private fun KnotBuilder.ChangeRegistry<RideState, Any>.registerChangesReducer() {
        // On LoadingState, every active ride gets an action. Any other state stays as it is, with no
        // action.
        reduce(
            LoadingStateHolder::class,
        ) { _: LoadingStateHolder ->
            when (val state = this) {
                is ActiveRideState -> {
                    val actionSignal =
                        when {
                            // If a Booked.Flagged status is also a Booked, it would match
                            // isActiveAssigned too, so testing it first is what gives it Show
                            // instead of Hide.
                            state.isActiveBooked() -> RideAction(Show(RideLocation(state.data.pickup, state.data.dropoff)))
                            state.isActiveAssigned() -> RideAction(Hide)
                            else -> RideAction(Complete)
                        }
                    state + actionSignal
                }

                else -> {
                    // A null action keeps the state as it is and dispatches nothing.
                    ReduceResult(state, null)
                }
            }
        }
    }
}
