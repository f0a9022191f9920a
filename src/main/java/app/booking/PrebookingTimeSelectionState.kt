/*
 * Holds the intermediate prebooking selection before it becomes a view state: formatted date and
 * time text, the validation and refusal results, lounge and confirmation flags, and the ride
 * series.
 */
package app.booking

import app.mapping3.InvalidTimeError
import app.trip.TripPoint
import booking.model.BookingsProvider
import booking.model.DateTimeValidation

data class PrebookingTimeSelectionState(
        val selectedLounge: TripPoint?,
        val selectedTimeText: String,
        val selectedDateText: String,
        val invalidDateTime: DateTimeValidation,
        val isLoungeSelectionEnabled: Boolean,
        val invalidTimeError: InvalidTimeError?,
        val isBookingTimeConfirmed: Boolean,
        val rideSeries: BookingsProvider?,
)
