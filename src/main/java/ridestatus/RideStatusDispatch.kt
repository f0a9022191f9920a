/*
 * Extension functions that each send one fixed value to a Consumer<Any> through accept, so callers
 * need not build the values themselves. Most send a RideStatusChange, but the ticket, shuttle and
 * refresh helpers send app.factories types instead.
 */
package ridestatus

import app.factories.Refresh
import app.factories.ShuttleClickFeature
import app.factories.TicketSelected
import io.reactivex.rxjava3.functions.Consumer

// What RidePresenter hands the ride's knot (its change consumer) for the screen's taps.

fun Consumer<Any>.dispatchBack() = accept(RideStatusChange.Back)

fun Consumer<Any>.dispatchStationClick(stationId: String) = accept(RideStatusChange.StationClicked(stationId))

fun Consumer<Any>.dispatchDismissDialog() = accept(RideStatusChange.DismissDialog)

fun Consumer<Any>.dispatchClearDialog() = accept(RideStatusChange.ClearDialog)

fun Consumer<Any>.dispatchClearEmergency() = accept(RideStatusChange.ClearEmergency)

fun Consumer<Any>.dispatchEditPassengers() = accept(RideStatusChange.EditPassengers)

/**
 * TicketSelected carries the ticket id unchanged, and a consumer must handle it separately from
 * RideStatusChange.
 */
fun Consumer<Any>.dispatchShowTicket(ticketId: String) = accept(TicketSelected(ticketId))

fun Consumer<Any>.dispatchShuttleClick() = accept(ShuttleClickFeature.ShuttleAction.ShuttleClicked)

fun Consumer<Any>.dispatchMapClick() = accept(RideStatusChange.MapClicked)

fun Consumer<Any>.dispatchRefresh() = accept(Refresh)
