package app.factories

import ah.b_2
import ah.s_2
import booking.RideLocation
import features.EventHandler
import ride.RideAction
import ride.RideKind
import ride.RideState.ActiveRideState
import ride.RideState.IdleRideState
import ride.Signal.Complete
import ride.Signal.Hide
import ride.Signal.Show

class RideStatusFeature : EventHandler {
    override fun register(
        knot: b_2,
    ) {
        knot.i {
            registerReducer()
        }
    }

    private fun s_2.registerReducer() {
        b {
            registerChangesReducer()
        }
    }

    private fun s_2.a_2.registerChangesReducer() {
        // On EmptyState, an idle historical ride yields Complete, and any other idle ride is
        // passed on with no action.
        c(EmptyState::class) { _: EmptyState ->
            when (val state = this) {
                is IdleRideState ->
                    if (state.kind == RideKind.Historical) {
                        b(state, RideAction(Complete))
                    } else {
                        a(state)
                    }

                is ActiveRideState -> {
                    val action =
                        when {
                            // Order matters here: isActiveWithDriver also matches Booked, so a
                            // flagged booking must be tested first to get Show instead of Hide.
                            state.isActiveBooked() -> RideAction(Show(RideLocation(state.data.pickup, state.data.dropoff)))
                            state.isActiveWithDriver() -> RideAction(Hide)
                            state.isHistoricalOrCompleted() -> RideAction(Complete)
                            state.isCompleted() -> RideAction(NoOp)
                            else -> null
                        }
                    // The action is null when no branch matches.
                    b(state, action)
                }
            }
        }
    }
}
