/*
 * Reduces Back and EditPassengers into ride actions that carry screen signals; neither change
 * alters the state.
 */
package app.factories

import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import ride.RideAction
import ride.RideKind
import ride.RideState
import ride.RideStatus
import ride.Signal
import ridestatus.RideStatusChange

/**
 * Edit passengers: the loaded ride's passengers are edited on their own screen.
 * Back: a live ride that has not picked the user up yet may still be cancelled, so the user is
 * asked first; any other ride's screen is left.
 */
class TripFeature : EventHandler<RideState> {
    override fun attach(knot: CompositeKnot<RideState>) {
        knot.registerPrime<RideStatusChange> {
            changes {
                reduce<RideStatusChange.Back> {
                    // A ride counts as cancellable when it is an active ride of kind Active whose
                    // status is Ongoing but not Ongoing.Active.Dropoff. For example, an Ongoing
                    // Dropoff status gives NavigateUp, and so does any status that is not Ongoing.
                    val cancellable = this is RideState.ActiveRideState && kind == RideKind.Active &&
                        status !is RideStatus.Ongoing.Active.Dropoff && (status is RideStatus.Ongoing)
                    this + RideAction(if (cancellable) Signal.ConfirmCancel else Signal.NavigateUp)
                }
                reduce<RideStatusChange.EditPassengers> {
                    // Without a loaded ride there is no id or constraints to pass, so the change
                    // is ignored.
                    if (this is RideState.ActiveRideState) this + RideAction(Signal.EditPassengers(data.rideId, data.constraints)) else only
                }
            }
        }
    }
}
