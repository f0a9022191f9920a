package ride

import booking.RideLocation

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
}
