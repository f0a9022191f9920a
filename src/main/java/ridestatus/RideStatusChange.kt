/*
 * A closed set of screen requests. Only StationClicked carries data, the tapped station's id, and
 * a when over these cases needs no else branch.
 */
package ridestatus

/** What the ride-status screen asks of its knot (RidePresenter's dispatches). */
sealed interface RideStatusChange {
    data object Back : RideStatusChange

    data class StationClicked(val stationId: String) : RideStatusChange

    data object DismissDialog : RideStatusChange

    data object ClearDialog : RideStatusChange

    data object ClearEmergency : RideStatusChange

    data object EditPassengers : RideStatusChange

    data object MapClicked : RideStatusChange
}
