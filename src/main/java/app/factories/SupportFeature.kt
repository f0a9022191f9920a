/*
 * Registers DismissDialog and ClearDialog so the knot accepts them; each reducer returns the state
 * unchanged and adds no action.
 */
package app.factories

import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import ride.RideState
import ridestatus.RideStatusChange

/** Closing the screen's dialogs: the state keeps no dialog, so closing changes nothing. */
class SupportFeature : EventHandler<RideState> {
    override fun attach(knot: CompositeKnot<RideState>) {
        knot.registerPrime<RideStatusChange> {
            changes {
                reduce<RideStatusChange.DismissDialog> { only }
                reduce<RideStatusChange.ClearDialog> { only }
            }
        }
    }
}
