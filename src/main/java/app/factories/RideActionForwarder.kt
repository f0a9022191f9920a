package app.factories

import ah.a_2
import ah.b_2
import ah.s_2
import ah.w_2
import features.EventHandler
import ride.RideAction
import signals.Signaler

class RideActionForwarder(
    private val signaler: Signaler,
) : EventHandler {

    override fun register(
        knot: b_2,
    ) {
        knot.i { registerSignals() }
    }

    private fun s_2.registerSignals() {
        a {
            registerSignalHandler()
        }
    }

    /**
     * Only RideAction instances reach forwardAction, and each one's signal is sent as is.
     */
    private fun a_2.registerSignalHandler() {
        b(
            w_2(RideAction::class.java) {
                forwardAction(it)
            },
        )
    }

    private fun forwardAction(action: RideAction) {
        val signalAction = action.signal
        signaler.send(signalAction)
    }
}
