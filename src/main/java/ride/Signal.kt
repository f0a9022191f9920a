package ride

import booking.RideLocation
import model.RideDetail
import app.ride.MapUpdate
import text.TextResource

/**
 * A one-off message of the ride-status knot to the screen, sent through the signaler (a
 * PublishRelay) rather than kept in the state.
 */
interface Signal {
    /** Show the ride's pickup and drop-off on the map. */
    data class Show(val location: RideLocation) : Signal

    /** Hide what Show put on the map. */
    data object Hide : Signal

    /** The ride is over. */
    data object Complete : Signal

    /** Leave the ride's screen. */
    data object NavigateUp : Signal

    /** Ask whether to cancel the ride. */
    data object ConfirmCancel : Signal

    /** Edit the passengers of the ride. */
    data class EditPassengers(val rideId: String, val constraints: RideConstraints) : Signal

    /** Open the ride's tickets. */
    data class Tickets(val detail: RideDetail) : Signal

    /** Move the map's camera. */
    data class Camera(val update: MapUpdate) : Signal

    /** Share the ride with this text. */
    data class Share(val text: String) : Signal

    /** Tell the user that something failed. */
    data class Failure(val message: TextResource) : Signal
}
