/*
 * Maps ride states to the footer layout of a details screen. Non-active states give Empty. For
 * active ones, a final status (Assigned, Booked or Historical) and a Completed status with a
 * ticket choose between Details, DetailsWithDone and DetailsWithTicket. Any other combination is
 * logged at error level and falls back to Empty. distinctUntilChanged drops repeated layouts.
 */
package app.factories

import io.reactivex.rxjava3.core.Observable
import logging.LogLevel
import logging.Logger
import ride.RideState
import ride.RideState.ActiveRideState
import ride.RideStatus.Historical
import ride.RideStatus.Trip.Assigned
import ride.RideStatus.Trip.Booked
import ride.RideStatus.Trip.Completed

fun Observable<RideState>.footerStates(): Observable<DetailsScreenState> =
    map { state ->
        if (state !is ActiveRideState) {
            DetailsScreenState.Empty
        } else {
            when {
                !state.isFinalState() && !state.isCompletedRide() -> DetailsScreenState.Details
                state.isFinalState() && !state.isCompletedRide() -> DetailsScreenState.DetailsWithDone
                !state.isFinalState() && state.isCompletedRide() -> DetailsScreenState.DetailsWithTicket
                else -> {
                    if (Logger.isLoggable(LogLevel.ERROR)) {
                        Logger.log(this@footerStates, "No FooterView for given state: $state", null)
                    }
                    DetailsScreenState.Empty
                }
            }
        }
    }.distinctUntilChanged()

fun ActiveRideState.isFinalState(): Boolean = isTerminalState()

fun ActiveRideState.isCompletedRide(): Boolean = hasTicketDetails()

private fun ActiveRideState.isTerminalState(): Boolean =
    status is Assigned ||
        status is Booked ||
        status is Historical

/**
 * A Completed status without a ticket counts as not completed, so if its status is also not final
 * it maps to Details.
 */
private fun ActiveRideState.hasTicketDetails(): Boolean = status is Completed && data.ticket != null
