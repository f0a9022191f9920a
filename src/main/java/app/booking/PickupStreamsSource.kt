/*
 * Rx streams that the map layer subscribes to for drawing the booking.
 */
package app.booking

import app.map.ui.MapTrack
import app.map.ui.MarkerInfo
import app.trip.TripPoint
import io.reactivex.rxjava3.core.Observable
import java.util.Optional

/** What the map draws for the booking: the pin, the out-of-area bubble, markers and route. */
interface PickupStreamsSource {
    /**
     * An empty Optional carries no TripPoint.
     */
    val pickupTypes: Observable<Optional<TripPoint>>
    val boardingStates: Observable<Boolean>
    val outOfAreaFlags: Observable<Boolean>
    val solutionMarkers: Observable<List<MarkerInfo>>
    val routeMarkers: Observable<List<MapTrack>>
}
