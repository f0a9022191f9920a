/*
 * Turns a stream of booking states into the prebooking time selection sheet. Only loaded states
 * whose step is a GestureFling pass through; each is reduced to a PrebookingTimeSelectionState,
 * then to a PrebookingTimeSelectionViewState, and equal consecutive results are dropped. The shown
 * time is the picked specific time or the window's default, checked against the step's time window
 * with the time provider's clock. The public helpers expose that shown time, its refusal, and the
 * date range a ride series may use.
 */
package app.booking

import io.reactivex.rxjava3.core.Observable
import app.mapping3.InvalidTimeError
import app.mapping3.checkTimeWindow
import app.messages.SnackbarMessage
import app.messages.SnackbarPlural
import text.TextResource
import app.time.TimeProvider
import app.trip.BookingTime
import app.trip.TripPoint
import app.util.unwrap
import booking.model.BookingState
import booking.model.DateTimeValidation
import booking.model.Step
import ride.creation.bottomsheet.RideCreationEvent
import booking.model.BookingsProvider
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.ZoneOffset

/**
 * The local date-time is placed in the window's own time zone before checking, so the same
 * wall-clock time can pass or fail depending on that zone.
 */
private fun Step.GestureFling.toPrebookingTime(timeProvider: TimeProvider): InvalidTimeError? {
    val selectedTime = selectedBookingTime()
    val localDateTime = selectedTime.localDateTime.atZone(timeWindow.timeZone)
    return localDateTime.checkTimeWindow(timeWindow, timeProvider).unwrap()
}

// Falls back to the time window's default when no specific time is selected
private fun Step.GestureFling.selectedBookingTime(): BookingTime.Specific =
    selection.value as? BookingTime.Specific
        ?: timeWindow.defaultTime

/**
 * Other states and other steps emit nothing downstream.
 */
private fun Observable<BookingState>.toPrebookingStates(): Observable<Step.GestureFling> =
    ofType(BookingState.Loaded::class.java)
        .map { it.step }
        .ofType(Step.GestureFling::class.java)

/**
 * Uses midnight in UTC, not the window's zone; for example, 1970-01-02 becomes 86,400,000.
 */
private fun LocalDate.toEpochMillis(): Long = atStartOfDay(ZoneOffset.UTC)
    .toInstant().toEpochMilli()

private fun List<LocalDate>.toEpochMillisList() = map { it.toEpochMillis() }

/**
 * Both lounge entries are built but returned only when lounge selection is enabled. The date entry
 * is invalid for Date or DateAndTime, and the time entry for Time or DateAndTime. Confirming is
 * allowed only when the time is not yet confirmed, the validation is Valid and there is no
 * refusal.
 */
private fun PrebookingTimeSelectionState.toViewState() = PrebookingTimeSelectionViewState(
    header = TextResource.of(SnackbarMessage.prebookingTimeHeader),
    rideSeries = rideSeries?.let { provider ->
        val amountRides = provider.bookings.size
        // An empty series shows a fixed no-rides text. Otherwise the plural text is chosen by the
        // count, which is also passed as its format argument.
        val text = when {
            provider.bookings.isEmpty() -> TextResource.of(
                SnackbarMessage.rideSeriesNoRides
            )
            else -> TextResource.plural(
                SnackbarPlural.rideSeriesRides,
                amountRides,
                amountRides
            )
        }

        PrebookingTimeSelectionViewState.RideSeries(text, provider.isChecked)
    },
    lounges = Pair(
        PrebookingTimeSelectionViewState.Lounge(
            title = TextResource.of(SnackbarMessage.departureLounge),
            isSelected = selectedLounge == TripPoint.Departure,
            clickEvent = RideCreationEvent.LoungeSelected(TripPoint.Departure)
        ),
        PrebookingTimeSelectionViewState.Lounge(
            title = TextResource.of(SnackbarMessage.arrivalLounge),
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
        InvalidTimeError.IN_PAST -> TextResource.of(SnackbarMessage.timeInPast)
        InvalidTimeError.TOO_EARLY -> TextResource.of(SnackbarMessage.timeTooEarly)
        InvalidTimeError.TOO_LATE -> TextResource.of(SnackbarMessage.timeTooLate)
        // No refusal gives null, which the elvis turns into TextResource.EMPTY, so the warning
        // text is never null.
        null -> null
    } ?: TextResource.EMPTY,
    isConfirmButtonEnabled = !isBookingTimeConfirmed &&
            invalidDateTime == DateTimeValidation.Valid &&
            invalidTimeError == null
)

/**
 * Upper bound, in days after the selected date, for series dates offered by seriesDatesRequest.
 */
private const val MAX_SERIES_DAYS = 14L
/**
 * Localized formatters take the default format locale once, when these values are initialized, not
 * on each call.
 */
private val TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
private val DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

/**
 * The prebooking sheet for each prebooking step of the booking: the selected date and time (the
 * window's default until one is picked), the lounge, the ride series, and why the time is refused.
 */
fun Observable<BookingState>.prebookingViewStates(timeProvider: TimeProvider): Observable<PrebookingTimeSelectionViewState> =
    toPrebookingStates()
        .map { step -> step.toSelectionState(timeProvider).toViewState() }
        .distinctUntilChanged()

/** The time the step shows: the picked one, else the window's default. */
fun Step.GestureFling.shownBookingTime(): BookingTime.Specific = selectedBookingTime()

/** The refusal of the shown time, null when it is inside the window. */
fun Step.GestureFling.timeError(timeProvider: TimeProvider): InvalidTimeError? = toPrebookingTime(timeProvider)

/** The dates chosen for the series so far, then the first and last date that may be chosen, in epoch milliseconds. */
fun Step.GestureFling.seriesDatesRequest(): Triple<List<LocalDate>, Long, Long> {
    // For a selected day D, the range runs from D+1 to D+14, both as UTC midnights, so the
    // selected day itself is never offered.
    val date = selectedBookingTime().localDateTime.toLocalDate()
    val (first, last) = listOf(date.plusDays(1), date.plusDays(MAX_SERIES_DAYS)).toEpochMillisList()
    return Triple(seriesDates.orEmpty(), first, last)
}

/**
 * Only the date's position relative to the window decides whether a refusal is blamed on the date
 * or on the time; DateAndTime is not produced here.
 */
private fun Step.GestureFling.toSelectionState(timeProvider: TimeProvider): PrebookingTimeSelectionState {
    val selected = selectedBookingTime()
    val error = toPrebookingTime(timeProvider)
    // A refused time is the date's fault when the day itself lies outside the window
    val today = timeProvider.currentInstant().atZone(timeWindow.timeZone).toLocalDate()
    // The last allowed day is today's instant plus maxLeadTime, taken as a date in the window's
    // zone.
    val lastDay = timeProvider.currentInstant().plus(timeWindow.maxLeadTime).atZone(timeWindow.timeZone).toLocalDate()
    val date = selected.localDateTime.toLocalDate()
    val validation = when {
        error == null -> DateTimeValidation.Valid
        // With a 7-day lead, a date 8 days ahead is Invalid.Date, while an already-passed hour
        // today is Invalid.Time.
        date < today || date > lastDay -> DateTimeValidation.Invalid.Date
        else -> DateTimeValidation.Invalid.Time
    }
    // Lounge selection is always enabled and rideSeries is never null here; the series counts as
    // checked exactly when seriesDates is non-null, even if it is empty.
    return PrebookingTimeSelectionState(
        selectedLounge = selected.lounge,
        selectedTimeText = selected.localDateTime.toLocalTime().format(TIME_FORMAT),
        selectedDateText = date.format(DATE_FORMAT),
        invalidDateTime = validation,
        isLoungeSelectionEnabled = true,
        invalidTimeError = error,
        isBookingTimeConfirmed = isConfirmed,
        rideSeries = BookingsProvider(seriesDates.orEmpty(), seriesDates != null),
    )
}
