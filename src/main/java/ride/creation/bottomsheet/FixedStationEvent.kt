/*
 * The sheet reports either a close tap or the known location picked.
 */
package ride.creation.bottomsheet

import app.location.Location

/** The fixed-station sheet: closed, or a station picked. */
sealed interface FixedStationEvent {
    data object CloseClicked : FixedStationEvent

    data class StationSelected(val station: Location.KnownLocation) : FixedStationEvent
}
