package app.factories

import ah.b_2
import ah.i_2
import ah.s_2
import booking.RideLocation
import features.EventHandler
import ride.RideAction
import ride.RideState.ActiveRideState
import ride.Signal.Complete
import ride.Signal.Hide
import ride.Signal.Show

class RideChangeFeature : EventHandler {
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
        // On LoadingState, every active ride gets an action. Any other state goes to i_2.a_2 with
        // null.
        c(
            LoadingState::class,
        ) { _: LoadingState ->
            when (val state = this) {
                is ActiveRideState -> {
                    val actionSignal =
                        when {
                            // The flagged-booking check must come first, since isActiveAssigned
                            // also matches Booked. Any remaining active ride, of any kind, gets
                            // Complete.
                            state.isActiveBooked() -> RideAction(Show(RideLocation(state.data.pickup, state.data.dropoff)))
                            state.isActiveAssigned() -> RideAction(Hide)
                            else -> RideAction(Complete)
                        }
                    b(state, actionSignal)
                }

                else -> {
                    i_2.a_2(state, null)
                }
            }
        }
    }
}
