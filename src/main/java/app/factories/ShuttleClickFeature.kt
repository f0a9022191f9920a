package app.factories

import ah.b_2
import ah.i_2
import ah.s_2
import app.feature.EventHandler
import app.ride.RideState
import app.ride.SignalAction

class ShuttleClickFeature : EventHandler {

    override fun install(knot: b_2) {
        knot.i { registerPrime(this) }
    }

    private companion object {

        private fun registerPrime(knot: s_2) {
            knot.b { registerChanges(this) }
        }

        private fun registerChanges(changes: s_2.a_2) {
            changes.c(ShuttleAction.ShuttleClicked::class) { change -> reduceShuttleClick(changes, this, change) }
        }

        /**
         * Only an active ride holds a shuttleLink, so only it raises a ShuttleSignal.
         */
        private fun reduceShuttleClick(changes: s_2.a_2, state: RideState, change: ShuttleAction.ShuttleClicked): i_2 =
            when (state) {
                is RideState.ActiveRideState -> changes.b(state, SignalAction(ShuttleSignal(state.rideData.shuttleLink)))
                else -> i_2.a_2(state, null)
            }
    }

    sealed class ShuttleAction {
        /**
         * Stateless single instance, so every click is the same value.
         */
        data object ShuttleClicked : ShuttleAction()
    }
}
