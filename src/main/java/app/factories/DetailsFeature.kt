/*
 * Moves the map camera close to a stop when its station is tapped in the itinerary.
 */
package app.factories

import app.ride.MapUpdate
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import ride.RideAction
import ride.RideState
import ride.stops
import ride.Signal
import ridestatus.RideStatusChange

/** A tapped stop of the itinerary: the map moves close to it. */
class DetailsFeature : EventHandler<RideState> {
    override fun attach(knot: CompositeKnot<RideState>) {
        knot.registerPrime<RideStatusChange> {
            changes {
                reduce<RideStatusChange.StationClicked> { change ->
                    val stop = (this as? RideState.ActiveRideState)?.stops()?.firstOrNull { it.first == change.stationId }
                    // The stop is looked up by station id among the active ride's stops. If the
                    // ride is not active or no stop matches, the state passes on with no camera
                    // action.
                    if (stop == null) only else this + RideAction(Signal.Camera(MapUpdate.Zoom(stop.second)))
                }
            }
        }
    }
}
