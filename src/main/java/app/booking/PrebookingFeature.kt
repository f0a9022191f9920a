/*
 * Serves the prebooking time sheet and reduces its edits into the time step. The view state is
 * derived from knot state. Taps on the time, date and series rows read the current step
 * synchronously and push the shown values through relays, from which the view opens pickers.
 * Picker results and toggles return as Change values through knot.change. Edits only rewrite the
 * step's selection or series dates; only Confirm writes the time into the booking and calls
 * BookingSteps.timeChosen.
 */
package app.booking

import app.animation.AnimationState
import app.time.TimeProvider
import app.trip.BookingTime
import app.trip.TripPoint
import booking.model.BookingState
import booking.model.Step
import com.jakewharton.rxrelay3.PublishRelay
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import io.reactivex.rxjava3.core.Observable
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow

/**
 * The prebooking time: date and time pickers, departure or arrival time, the dates of a ride
 * series, and confirming a time inside the product's window (on to the origin).
 */
internal class PrebookingFeature(
    private val knot: CompositeKnot<BookingState>,
    private val timeProvider: TimeProvider,
) : PrebookingTimeSelectionViewModel, EventHandler<BookingState> {

    private sealed class Change {
        data class SetTime(val hour: Int, val minute: Int) : Change()
        data class SetDate(val date: LocalDate) : Change()
        data class SetLounge(val lounge: TripPoint) : Change()
        data class SetSeries(val enabled: Boolean) : Change()
        data class SetSeriesDates(val dates: List<LocalDate>) : Change()
        data object Confirm : Change()
    }

    /**
     * A PublishRelay drops a request emitted while nothing subscribes; hide exposes the relays to
     * the view read-only.
     */
    private val timeRequests = PublishRelay.create<ZonedDateTime>()
    private val dateRequests = PublishRelay.create<ZonedDateTime>()
    private val seriesDatesRequests = PublishRelay.create<Triple<List<LocalDate>, Long, Long>>()

    override fun viewState(): Flow<PrebookingTimeSelectionViewState> = knot.state.prebookingViewStates(timeProvider).asFlow()

    override fun timeRequests(): Observable<ZonedDateTime> = timeRequests.hide()

    override fun dateRequests(): Observable<ZonedDateTime> = dateRequests.hide()

    override fun seriesDatesRequests(): Observable<Triple<List<LocalDate>, Long, Long>> = seriesDatesRequests.hide()

    /**
     * Does nothing unless the current step is the time step, and the same holds for the date and
     * series taps.
     */
    override fun onTimeClicked() {
        currentStep()?.let { timeRequests.accept(it.shownTime()) }
    }

    override fun onDateClicked() {
        currentStep()?.let { dateRequests.accept(it.shownTime()) }
    }

    override fun onSeriesDatesSelectionClicked() {
        currentStep()?.let { seriesDatesRequests.accept(it.seriesDatesRequest()) }
    }

    override fun setTime(hour: Int, minute: Int) = knot.change.accept(Change.SetTime(hour, minute))

    /** The date picker gives the day's midnight in UTC. */
    override fun setDate(date: Instant) = knot.change.accept(Change.SetDate(date.atZone(ZoneOffset.UTC).toLocalDate()))

    override fun onLoungeSelected(lounge: TripPoint) = knot.change.accept(Change.SetLounge(lounge))

    override fun onSeriesToggled(enabled: Boolean) = knot.change.accept(Change.SetSeries(enabled))

    override fun setSeriesDates(dates: List<LocalDate>) = knot.change.accept(Change.SetSeriesDates(dates))

    override fun onConfirmClicked() = knot.change.accept(Change.Confirm)

    /**
     * blockingFirst blocks the calling thread until the knot's state emits.
     */
    private fun currentStep(): Step.GestureFling? =
        ((knot.state.blockingFirst() as? BookingState.Loaded)?.step as? Step.GestureFling)

    /**
     * The shown local time is placed in the product window's zone; for example, a 09:30 selection
     * becomes 09:30 in that zone.
     */
    private fun Step.GestureFling.shownTime(): ZonedDateTime = shownBookingTime().localDateTime.atZone(timeWindow.timeZone)

    override fun attach(knot: CompositeKnot<BookingState>) {
        knot.registerPrime<Change> {
            changes {
                // The date and seconds are kept; for example, setting 14:05 on a 09:30 selection
                // gives 14:05 on the same day.
                reduce<Change.SetTime> { change ->
                    withStep { pick { it.copy(localDateTime = it.localDateTime.withHour(change.hour).withMinute(change.minute)) } }.only
                }
                // The time of day is kept and only the day is replaced.
                reduce<Change.SetDate> { change ->
                    withStep { pick { it.copy(localDateTime = change.date.atTime(it.localDateTime.toLocalTime())) } }.only
                }
                reduce<Change.SetLounge> { change -> withStep { pick { it.copy(lounge = change.lounge) } }.only }
                // Switching the series on keeps any existing dates or starts from an empty list;
                // switching it off sets null and drops them.
                reduce<Change.SetSeries> { change -> withStep { copy(seriesDates = if (change.enabled) seriesDates.orEmpty() else null) }.only }
                // Dates are stored sorted ascending, whatever order the picker returned them in.
                reduce<Change.SetSeriesDates> { change -> withStep { copy(seriesDates = change.dates.sorted()) }.only }
                // Only a time inside the window is taken; the sheet says why another one is not
                reduce<Change.Confirm> {
                    val state = this as? BookingState.Loaded ?: return@reduce only
                    val step = state.step as? Step.GestureFling ?: return@reduce only
                    // A time with an error is not taken; the state is unchanged.
                    if (step.timeError(timeProvider) != null) return@reduce only
                    // The time step becomes previous, so going back returns to the sheet with its
                    // selection.
                    BookingSteps.timeChosen(state.copy(booking = state.booking.copy(time = step.shownBookingTime())), step).only
                }
            }
        }
    }

    /**
     * Edits start from the shown booking time, the current selection or the default, and store the
     * result as an AnimationSuccess selection.
     */
    private fun Step.GestureFling.pick(change: (BookingTime.Specific) -> BookingTime.Specific) =
        copy(selection = AnimationState.AnimationSuccess(change(shownBookingTime())))

    /**
     * Edits outside a loaded time step return the state unchanged.
     */
    private fun BookingState.withStep(change: Step.GestureFling.() -> Step.GestureFling): BookingState {
        val state = this as? BookingState.Loaded ?: return this
        val step = state.step as? Step.GestureFling ?: return this
        return state.copy(step = step.change())
    }
}
