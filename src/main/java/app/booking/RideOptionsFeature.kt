/*
 * Reduces the options step on the shared knot. The view state is built only while the step is
 * GestureZoom, and every Change is ignored on any other step. Place and time taps restore an
 * earlier step found back in the chain of previous steps. Option, passenger and note changes copy
 * the booking. Continue moves on to GesturePan.Panned with this step as previous. The one side
 * effect is the passenger editor: onPassengerClicked reads the current state and pushes arguments
 * to a relay.
 */
package app.booking

import app.location.Location
import app.location.Viewport
import app.mapping3.success
import app.rideoptions.RideOption
import app.rideoptions.update
import app.trip.BookingTime
import app.trip.TripPoint
import booking.model.BookingState
import booking.model.DriverNote
import booking.model.Step
import com.dormeria.R
import com.jakewharton.rxrelay3.PublishRelay
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import domain.Passenger
import io.reactivex.rxjava3.core.Observable
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import text.TextResource

/**
 * The options step: the route, time and passengers of the ride with the product's ride options
 * and the note for the driver. A tap on a place or the time goes back to its step; Continue goes on
 * to the offers. While the note is edited the step is pending, so a back press closes the editor.
 */
internal class RideOptionsFeature(
    private val knot: CompositeKnot<BookingState>,
) : OptionsSheetViewModel, EventHandler<BookingState> {

    private sealed class Change {
        data object Origin : Change()
        data object Destination : Change()
        data object Time : Change()
        data class Option(val option: RideOption, val value: Any) : Change()
        data class Passengers(val passengers: List<Passenger>) : Change()
        data object EditNote : Change()
        data class Note(val note: String?) : Change()
        data object Continue : Change()
    }

    /**
     * A publish relay: the editor arguments reach only the subscribers present at that moment.
     */
    private val passengerRequests = PublishRelay.create<EditPassengersArguments>()

    override fun viewState(): Flow<OptionsViewState> = knot.state
        .ofType(BookingState.Loaded::class.java)
        .filter { it.step is Step.GestureZoom }
        .map { it.toViewState() }
        .distinctUntilChanged()
        .asFlow()

    override fun sheetArguments(): Observable<EditPassengersArguments> = passengerRequests.hide()

    override fun onOriginClicked() = knot.change.accept(Change.Origin)

    override fun onDestinationClicked() = knot.change.accept(Change.Destination)

    override fun onTimeClicked() = knot.change.accept(Change.Time)

    /** The passenger editor opens with the ride's places, time and passengers. */
    override fun onPassengerClicked() {
        // Reads the current state synchronously. Without a Loaded state or a product, nothing is
        // emitted.
        val state = knot.state.blockingFirst() as? BookingState.Loaded ?: return
        val booking = state.booking
        val product = booking.product ?: return
        // A missing origin or destination returns from the whole method inside the argument list,
        // so nothing is sent. A missing time is passed as Now.
        passengerRequests.accept(
            EditPassengersArguments(
                productId = product.id,
                origin = booking.route.origin?.toKnownLocation() ?: return,
                destination = booking.route.destination?.toKnownLocation() ?: return,
                bookingTime = booking.time ?: BookingTime.Now,
                passengers = booking.ridePassengers(),
                constraints = product.constraints,
                requiresFixedStation = product.requiresFixedStation,
            )
        )
    }

    /**
     * The reducer matches the option by key. An unknown key changes no value, but booking.options
     * is still replaced by the product's full list.
     */
    override fun onRideOptionChanged(option: RideOption, value: Any) = knot.change.accept(Change.Option(option, value))

    override fun onContinueClicked() = knot.change.accept(Change.Continue)

    override fun onDriverNoteClicked() = knot.change.accept(Change.EditNote)

    override fun onDriverNoteChanged(note: String?) = knot.change.accept(Change.Note(note))

    override fun setPassengers(passengers: List<Passenger>) = knot.change.accept(Change.Passengers(passengers))

    override fun attach(knot: CompositeKnot<BookingState>) {
        knot.registerPrime<Change> {
            changes {
                reduce<Change> { change ->
                    val state = this as? BookingState.Loaded ?: return@reduce only
                    val step = state.step as? Step.GestureZoom ?: return@reduce only
                    val booking = state.booking
                    when (change) {
                        // The map moves to the place again, so it is under the pin
                        Change.Origin -> step.back<Step.DepartureStep>()
                            ?.let { state.copy(step = it.copy(locationResult = success(it.locationResult.value)), mapViewport = it.locationResult.value.viewport()) } ?: state
                        Change.Destination -> step.back<Step.ArrivalStep>()
                            ?.let { state.copy(step = it.copy(locationResult = success(it.locationResult.value)), mapViewport = it.locationResult.value.viewport()) } ?: state
                        // Goes back to the GestureEnd step, the now-or-later choice, exactly as it
                        // was left.
                        Change.Time -> step.back<Step.GestureEnd>()?.let { state.copy(step = it) } ?: state
                        is Change.Option -> state.copy(booking = booking.copy(options = state.rideOptions().map {
                            if (it.key == change.option.key) it.update(change.value) else it
                        }))
                        is Change.Passengers -> state.copy(booking = booking.copy(passengers = change.passengers))
                        // The view reads isPending as isEditingNote.
                        Change.EditNote -> state.copy(step = step.copy(isPending = true))
                        is Change.Note -> state.copy(
                            booking = booking.copy(driverNote = change.note?.trim()?.ifEmpty { null }),
                            step = step.copy(isPending = false),
                        )
                        // Stores the full option list, including untouched defaults, before the
                        // requests are built from booking.options.
                        Change.Continue -> state.copy(
                            booking = booking.copy(options = state.rideOptions()),
                            step = Step.GesturePan.Panned(null, booking.route.origin, booking.route.destination, booking.time, previous = step),
                        )
                    }.only
                }
            }
        }
    }

    private fun Location.viewport(): Viewport = Viewport.PointViewport(point, PLACE_ZOOM)

    /** The options chosen so far, each of the product's options once. */
    private fun BookingState.Loaded.rideOptions(): List<RideOption> {
        // Example: with product options a and b and only a chosen, the result is [chosen a,
        // default b].
        val chosen = booking.options.associateBy { it.key }
        return booking.product?.rideOptions.orEmpty().map { chosen[it.key] ?: it }
    }

    private fun BookingState.Loaded.toViewState(): OptionsViewState {
        // An empty passenger list still shows 1 passenger. The switch is checked only from 2
        // passengers up.
        val passengers = booking.ridePassengers().size.coerceAtLeast(1)
        return OptionsViewState.Ready(
            origin = booking.route.origin.placeText(),
            destination = booking.route.destination.placeText(),
            time = booking.time.timeText(),
            passengers = TextResource.plural(R.plurals.booking_passengers, passengers, passengers),
            passengersChecked = passengers > 1,
            options = rideOptions(),
            note = booking.driverNote?.let { DriverNote.Text(it) } ?: DriverNote.Placeholder,
            isEditingNote = (step as Step.GestureZoom).isPending,
        )
    }

    /**
     * No time and Now both read as now. A specific time says arrival or departure by its lounge
     * and uses a medium date and a short time in the default locale.
     */
    private fun BookingTime?.timeText(): TextResource = when (this) {
        null, BookingTime.Now -> TextResource.of(R.string.booking_time_now)
        is BookingTime.Specific -> TextResource.of(
            if (lounge == TripPoint.Arrival) R.string.booking_time_arrival else R.string.booking_time_departure,
            localDateTime.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)),
        )
    }

    private companion object {
        const val PLACE_ZOOM = 16f
    }
}
