/*
 * User actions during ride creation: date and time clicks, confirming, turning series mode on or
 * off, picking series dates, and choosing a lounge.
 */
package ride.creation.bottomsheet

import app.trip.TripPoint

sealed interface RideCreationEvent {
    data object DateClicked : RideCreationEvent
    data object TimeClicked : RideCreationEvent
    data object ConfirmClicked : RideCreationEvent
    data object SeriesDatesSelectionClicked : RideCreationEvent
    data class SeriesToggled(val enabled: Boolean) : RideCreationEvent
    data class LoungeSelected(val lounge: TripPoint) : RideCreationEvent

}
