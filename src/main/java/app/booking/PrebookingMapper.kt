package app.booking

import Lh.o_2
import app.mapping3.InvalidTimeError
import app.mapping3.checkTimeWindow
import app.snackbar.SnackbarMessage
import app.snackbar.SnackbarPlural
import app.text.TextResource
import app.time.TimeProvider
import app.trip.BookingTime
import app.trip.TripPoint
import app.util.unwrap
import booking.model.BookingState
import booking.model.DateTimeValidation
import booking.model.Step
import ride.creation.bottomsheet.RideCreationEvent
import java.time.LocalDate
import java.time.ZoneOffset

private fun Step.GestureFling.toPrebookingTime(timeProvider: TimeProvider): InvalidTimeError? {
    val selectedTime = selectedBookingTime()
    // The selected local time is read in the time window's zone before it is checked against that
    // window.
    val localDateTime = selectedTime.localDateTime.atZone(timeWindow.zone)
    return checkTimeWindow(localDateTime, timeWindow, timeProvider).unwrap()
}

// Falls back to the time window's default when no specific time is selected
private fun Step.GestureFling.selectedBookingTime(): BookingTime.Specific =
    selection.value as? BookingTime.Specific
        ?: timeWindow.defaultTime

private fun o_2<BookingState>.toPrebookingStates(): o_2<Step.GestureFling> =
    a0(BookingState.Loaded::class.java)
        .U { it.step }
        .a0(Step.GestureFling::class.java)

/**
 * Midnight UTC of the date, e.g. 1970-01-02 gives 86400000.
 */
private fun LocalDate.toEpochMillis(): Long = atStartOfDay(ZoneOffset.UTC)
    .toInstant().toEpochMilli()

private fun List<LocalDate>.toEpochMillisList() = map { it.toEpochMillis() }

/**
 * Lounges are null unless lounge selection is enabled. Confirm is enabled only while the time is
 * unconfirmed, the date and time are valid, and no time error exists.
 */
private fun PrebookingTimeSelectionState.toViewState() = PrebookingTimeSelectionViewState(
    header = TextResource.fromResource(SnackbarMessage.prebookingTimeHeader),
    rideSeries = rideSeries?.let { provider ->
        val amountRides = provider.bookings.size
        // An empty series gets its own no-rides text instead of a plural with zero.
        val text = when {
            provider.bookings.isEmpty() -> TextResource.fromResource(
                SnackbarMessage.rideSeriesNoRides
            )
            else -> TextResource.fromPlural(
                SnackbarPlural.rideSeriesRides,
                amountRides,
                amountRides
            )
        }

        // The checked flag is copied from the provider unchanged.
        PrebookingTimeSelectionViewState.RideSeries(text, provider.isChecked)
    },
    lounges = Pair(
        PrebookingTimeSelectionViewState.Lounge(
            title = TextResource.fromResource(SnackbarMessage.departureLounge),
            isSelected = selectedLounge == TripPoint.Departure,
            clickEvent = RideCreationEvent.LoungeSelected(TripPoint.Departure)
        ),
        PrebookingTimeSelectionViewState.Lounge(
            title = TextResource.fromResource(SnackbarMessage.arrivalLounge),
            isSelected = selectedLounge == TripPoint.Arrival,
            clickEvent = RideCreationEvent.LoungeSelected(TripPoint.Arrival)
        )
    ).takeIf { isLoungeSelectionEnabled },
    timeDates = listOf(
        PrebookingTimeSelectionViewState.TimeDate.Date(
            title = selectedDateText,
            isInvalid = invalidDateTime is DateTimeValidation.Invalid.Date ||
                    invalidDateTime is DateTimeValidation.Invalid.DateAndTime
        ),
        PrebookingTimeSelectionViewState.TimeDate.Time(
            title = selectedTimeText,
            isInvalid = invalidDateTime is DateTimeValidation.Invalid.Time ||
                    invalidDateTime is DateTimeValidation.Invalid.DateAndTime
        )
    ),
    invalidWarningText = when (invalidTimeError) {
        InvalidTimeError.IN_PAST -> TextResource.fromResource(SnackbarMessage.timeInPast)
        InvalidTimeError.TOO_EARLY -> TextResource.fromResource(SnackbarMessage.timeTooEarly)
        InvalidTimeError.TOO_LATE -> TextResource.fromResource(SnackbarMessage.timeTooLate)
        // No error yields TextResource.EMPTY, so the warning text is never null.
        null -> null
    } ?: TextResource.EMPTY,
    isConfirmButtonEnabled = !isBookingTimeConfirmed &&
            invalidDateTime == DateTimeValidation.Valid &&
            invalidTimeError == null
)
