/*
 * Handles the now-or-later step. The view state and both reducers act only on a Loaded state whose
 * step is GestureEnd. The product's time window decides which state is shown. Now passes the
 * booking with time Now to BookingSteps.timeChosen. Later opens a GestureFling step at the
 * window's default time, with this step kept as previous.
 */
package app.booking

import app.animation.AnimationState
import app.trip.BookingTime
import booking.model.BookingState
import booking.model.Step
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import ride.creation.viewmodel.TimeSelectionViewModel

/**
 * Now or later: the product's time window decides which choices show. Now goes on to the origin,
 * later to the prebooking time.
 */
internal class TimeChoiceFeature(
    private val knot: CompositeKnot<BookingState>,
) : TimeSelectionViewModel, EventHandler<BookingState> {

    private sealed class Change {
        data object Now : Change()
        data object Later : Change()
    }

    override val uiState: Flow<TimeSelectionState> = knot.state
        .ofType(BookingState.Loaded::class.java)
        .filter { it.step is Step.GestureEnd }
        .map { state ->
            val window = state.booking.product?.timeWindow
            // The checks run in order, so a window without immediate booking shows Prebook even
            // when maxLeadTime is zero. Only a window that allows both ends in Later(true).
            when {
                window == null -> TimeSelectionState.Later(false)
                !window.immediateBookingAllowed -> TimeSelectionState.Prebook(true)
                window.maxLeadTime.isZero -> TimeSelectionState.Now(true)
                else -> TimeSelectionState.Later(true)
            }
        }
        .distinctUntilChanged()
        .asFlow()

    override fun selectTimeNow() = knot.change.accept(Change.Now)

    override fun selectTimeLater() = knot.change.accept(Change.Later)

    override fun attach(knot: CompositeKnot<BookingState>) {
        knot.registerPrime<Change> {
            changes {
                reduce<Change.Now> {
                    val state = this as? BookingState.Loaded ?: return@reduce only
                    val step = state.step as? Step.GestureEnd ?: return@reduce only
                    BookingSteps.timeChosen(state.copy(booking = state.booking.copy(time = BookingTime.Now)), step).only
                }
                reduce<Change.Later> {
                    val state = this as? BookingState.Loaded ?: return@reduce only
                    val step = state.step as? Step.GestureEnd ?: return@reduce only
                    // Without a time window Later is ignored, which matches the Later(false) state
                    // shown in that case.
                    val window = state.booking.product?.timeWindow ?: return@reduce only
                    // Keeping this step as previous lets the chain be walked back later, as
                    // RideBookingFeature does to read the series dates from this GestureFling.
                    state.copy(step = Step.GestureFling(window, AnimationState.AnimationActive(window.defaultTime), previous = step)).only
                }
            }
        }
    }
}
