/*
 * Declares the prebooking time picker's contract: a view state flow, Rx request streams carrying a
 * time, a date or chosen series dates with their bounds, and callbacks that hand picked values
 * back or report taps on the date, time, series, lounge and confirm controls.
 */
package app.booking

import app.trip.TripPoint
import io.reactivex.rxjava3.core.Observable
import java.time.Instant
import java.time.LocalDate
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow

interface PrebookingTimeSelectionViewModel {
    fun viewState(): Flow<PrebookingTimeSelectionViewState>

    fun timeRequests(): Observable<ZonedDateTime>

    fun dateRequests(): Observable<ZonedDateTime>

    /** The dates chosen so far, then the first and the last selectable date in epoch milliseconds. */
    fun seriesDatesRequests(): Observable<Triple<List<LocalDate>, Long, Long>>

    fun setSeriesDates(dates: List<LocalDate>)

    fun onSeriesToggled(enabled: Boolean)

    fun onConfirmClicked()

    fun setDate(date: Instant)

    fun onLoungeSelected(lounge: TripPoint)

    fun onDateClicked()

    fun onTimeClicked()

    fun onSeriesDatesSelectionClicked()

    /** The hour and minute the time picker gave; the date stays. */
    fun setTime(hour: Int, minute: Int)
}
