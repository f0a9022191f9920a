/*
 * Derives five UI streams from the booking knot's state: which trip point's pickup type to show,
 * whether boarding is active, whether the chosen point lies outside its area, and the markers and
 * tracks for the map. Each stream maps every state emission on its own and ends with
 * distinctUntilChanged, so subscribers only see changed values. Only the pickup-type stream
 * switches to mainScheduler; the others emit on whatever thread the knot state uses. The area
 * stream calls areasContainPointAction, and the solution markers use addressFormatter.
 */
package app.booking

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import address.AddressFormatter
import de.halfbit.knot3.CompositeKnot
import app.map.ui.MapTrack
import app.map.ui.MarkerInfo
import app.map.ui.SolutionMarkers
import app.mapping.AreasContainPointAction
import booking.model.BookingState
import booking.model.BookingState.Idle
import booking.model.BookingState.Loaded
import booking.model.BookingsStreamAction
import booking.model.Step
import booking.state.arrivalLocation
import booking.state.departureLocation
import booking.state.hidesPickupType
import booking.state.isBoarding
import booking.state.needsAreaCheck
import booking.state.showsFullRoute
import app.trip.TripPoint
import app.util.toOptional
import java.util.Optional

class PickupStreams(
    knot: CompositeKnot<BookingState>,
    private val areasContainPointAction: AreasContainPointAction,
    private val addressFormatter: AddressFormatter,
    mainScheduler: Scheduler
) : PickupStreamsSource {
        /**
         * Idle states, and Loaded steps other than departure or arrival, map to empty. For
         * example, a Loaded DepartureStep that neither shows the full route nor hides the pickup
         * type gives Optional of Departure.
         */
        override val pickupTypes: Observable<Optional<TripPoint>> =
        knot.state
            .observeOn(mainScheduler)
            .map { bookingState ->
                val tripPoint = when (bookingState) {
                    is Idle -> null
                    is Loaded ->
                        when (bookingState.step) {
                            is Step.DepartureStep -> TripPoint.Departure
                            is Step.ArrivalStep -> TripPoint.Arrival
                            else -> null
                        }
                }
                when {
                    // A full route or a hidden pickup type overrides the step, so the step's trip
                    // point is dropped.
                    bookingState.showsFullRoute() -> Optional.empty()
                    bookingState.hidesPickupType() -> Optional.empty()
                    else -> tripPoint.toOptional()
                }
            }
            .distinctUntilChanged()

    override val boardingStates: Observable<Boolean> =
        knot.state
            .map { it.isBoarding() }
            .distinctUntilChanged()

    /**
     * Idle states never reach this stream. Loaded states are deduplicated with isSameRequest
     * before the map, so the area action only runs when the step or needsAreaCheck changes.
     */
    override val outOfAreaFlags: Observable<Boolean> =
        knot.state
            .ofType(Loaded::class.java)
            .distinctUntilChanged { a, b -> isSameRequest(a, b) }
            .map { bookingState ->
                val (location, area) = when (val step = bookingState.step) {
                    is Step.DepartureStep -> step.departureLocation() to step.area
                    is Step.ArrivalStep -> step.arrivalLocation() to step.area
                    else -> null to null
                }

                when {
                    // A missing location or area, or a state that needs no check, counts as
                    // inside. Otherwise the flag is true when no listed area contains the point.
                    // The list may hold null when the booking has no passenger area.
                    location == null || area == null || !bookingState.needsAreaCheck() -> false
                    else -> !areasContainPointAction(
                        location,
                        listOf(area.area, bookingState.booking.passengerArea?.area)
                    )
                }
            }
            .distinctUntilChanged()

    override val solutionMarkers: Observable<List<MarkerInfo>> =
        knot.state
            .map { bookingState ->
                val loaded = bookingState as? Loaded ?: return@map emptyList()
                // A Loaded state with no step draws no markers.
                val step = loaded.step ?: return@map emptyList()
                val (start, stop) = routeMarkers(step)
                // A departure step shows only the stop marker unless the full route is shown, and
                // an arrival step shows only the start. For example, a DepartureStep without full
                // route, with both markers present, gives a list holding only stop.
                when (step) {
                    is Step.GestureStart -> emptyList()
                    is Step.GestureFling,
                    is Step.GestureEnd -> listOfNotNull(start, stop)
                    is Step.DepartureStep -> {
                        if (bookingState.showsFullRoute()) listOfNotNull(start, stop)
                        else listOfNotNull(stop)
                    }
                    is Step.ArrivalStep -> {
                        if (bookingState.showsFullRoute()) listOfNotNull(start, stop)
                        else listOfNotNull(start)
                    }
                    is Step.GestureNone.Solution -> {
                        // Solution markers come from the selected solution, and the list is empty
                        // when solutionFor finds none.
                        val solution = BookingsStreamAction
                            .solutionFor(step.selectedSolution, step.offer.solutions)
                        solution?.let { SolutionMarkers.markersFor(it, addressFormatter) }.orEmpty()
                    }
                    else -> listOfNotNull(start, stop)
                }
            }
            .distinctUntilChanged()


    override val routeMarkers: Observable<List<MapTrack>> =
        knot.state
            .map { bookingState ->
                val loaded = bookingState as? Loaded ?: return@map emptyList()
                val step = loaded.step ?: return@map emptyList()
                val polyline = routePolylines(step)
                when (step) {
                    is Step.GestureStart -> emptyList()
                    is Step.GestureFling,
                    is Step.GestureEnd -> polyline
                    is Step.DepartureStep, is Step.ArrivalStep ->
                        if (bookingState.isBoarding()) {
                            // While boarding, departure and arrival steps draw no track.
                            emptyList()
                        } else {
                            polyline
                        }
                    is Step.GestureNone.Solution -> {
                        val solution = BookingsStreamAction
                            .solutionFor(step.selectedSolution, step.offer.solutions)
                        solution?.let { SolutionMarkers.routeMarkersFor(it) }.orEmpty()
                    }
                    else -> polyline
                }
            }
            .distinctUntilChanged()

    /**
     * Other fields, such as booking.passengerArea, are not compared, so a change in them alone
     * does not re-run the area check.
     */
    private fun isSameRequest(
        a: Loaded,
        b: Loaded
    ): Boolean {
        return a.step == b.step &&
                a.needsAreaCheck() == b.needsAreaCheck()
    }
}
