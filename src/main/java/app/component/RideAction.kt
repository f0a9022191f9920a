/*
 * Closed set of ride actions; each is a singleton object except OnStationClicked, which carries
 * the id of the clicked station.
 */
package app.component

sealed interface RideAction {
    data object Back : RideAction
    data object NavMenu : RideAction
    data object MyLocation : RideAction
    data object Share : RideAction
    data object Map : RideAction
    data object Details : RideAction
    data object Ticket : RideAction
    data object EditPassengers : RideAction
    data class OnStationClicked(val stationId: String) : RideAction
    data object OnShuttleClicked : RideAction
    data object Done : RideAction
}
