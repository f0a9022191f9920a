/*
 * Knot event handler reacting to EmptyStateHolder changes: it keeps the current ride state and
 * attaches a RideAction chosen from it. An idle historical ride gets Complete, and other idle
 * states get no action. For active rides the checks run in order: Show for a flagged booking, Hide
 * for an active trip, Complete for historical ones, a NoOpObserver action for Completed, otherwise
 * none.
 */
package app.factories

import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import de.halfbit.knot3.KnotBuilder
import de.halfbit.knot3.ReduceResult
import booking.RideLocation
import ride.RideAction
import ride.RideKind
import ride.RideState
import ride.RideState.ActiveRideState
import ride.RideState.IdleRideState
import ride.Signal.Complete
import ride.Signal.Hide
import ride.Signal.Show

class RideStatusFeature : EventHandler<RideState> {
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
        reduce(EmptyStateHolder::class) { _: EmptyStateHolder ->
            when (val state = this) {
                is IdleRideState ->
                    if (state.kind == RideKind.Historical) {
                        state + RideAction(Complete)
                    } else {
                        only(state)
                    }

                is ActiveRideState -> {
                    val action =
                        when {
                            state.isActiveBooked() -> RideAction(Show(RideLocation(state.data.pickup, state.data.dropoff)))
                            state.isActiveWithDriver() -> RideAction(Hide)
                            // Branch order settles overlaps. An active-kind ride with Historical
                            // status lands here, while a Completed status passes this check and
                            // reaches the next one.
                            state.isHistoricalOrCompleted() -> RideAction(Complete)
                            state.isCompleted() -> RideAction(NoOpObserver.INSTANCE)
                            else -> null
                        }
                    ReduceResult(state, action)
                }
            }
        }
    }
}
