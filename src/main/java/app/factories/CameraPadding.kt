/*
 * Frames the camera on the ride's stops once: the first active ride state triggers a FrameStops
 * event, which adds a camera signal with bounds around all the stops.
 */
package app.factories

import app.ride.MapUpdate
import app.storage.Storage
import com.google.android.gms.maps.model.LatLngBounds
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import ride.RideAction
import ride.RideState
import ride.Signal
import ride.stops
import ridestatus.RideStatusChange

/**
 * The map's camera: it frames the ride's stops once the ride has loaded; the user's own moves of
 * the map (MapClicked) leave it where the user put it.
 */
class CameraPadding(@Suppress("unused") private val storage: Storage) : EventHandler<RideState> {
    override fun attach(knot: CompositeKnot<RideState>) {
        knot.registerPrime<Any> {
            changes {
                // A map click leaves the state as it is and adds no action.
                reduce<RideStatusChange.MapClicked> { only }
                reduce<FrameStops> {
                    val stops = (this as? RideState.ActiveRideState)?.stops().orEmpty()
                    // LatLngBounds' builder throws when no point is included, so an empty list of
                    // stops skips the camera action.
                    if (stops.isEmpty()) {
                        only
                    } else {
                        this + RideAction(Signal.Camera(MapUpdate.Bounds(stops.fold(LatLngBounds.builder()) { b, s -> b.include(s.second) }.build())))
                    }
                }
            }
            events {
                // firstElement takes only the first active state, so the framing happens once per
                // attach and not on each update.
                source { knot.state.filter { it is RideState.ActiveRideState }.firstElement().map { FrameStops }.toObservable() }
            }
        }
    }

    private data object FrameStops
}
