package app.booking

import Lh.o_2
import Lh.t_2
import address.AddressFormatter
import ah.b_2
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
import trip.TripPoint
import util.toOptional
import java.util.Optional

class PickupStreams(
    knot: b_2<BookingState, *>,
    private val areasContainPointAction: AreasContainPointAction,
    private val addressFormatter: AddressFormatter,
    mainScheduler: t_2
) : PickupStreamsSource {
    // Stream operators: Y = observeOn, U = map, u = distinctUntilChanged,
    // a0 = ofType, v = distinctUntilChanged with a comparer
    override val pickupTypes: o_2<Optional<TripPoint>> =
        knot.state
            .Y(mainScheduler)
            .U { bookingState ->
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
                    // The full-route and hidden-pickup cases clear the type even on a departure or
                    // arrival step.
                    bookingState.showsFullRoute() -> Optional.empty()
                    bookingState.hidesPickupType() -> Optional.empty()
                    else -> tripPoint.toOptional()
                }
            }
            .u()

    /**
     * Emits only when the boarding flag flips.
     */
    override val boardingStates: o_2<Boolean> =
        knot.state
            .U { it.isBoarding() }
            .u()

    /**
     * Only Loaded states pass, so Idle never emits here. The comparer skips re-checking unless the
     * step or needsAreaCheck changes; a change in any other Loaded field alone does not re-run the
     * area lookup.
     */
    override val outOfAreaFlags: o_2<Boolean> =
        knot.state
            .a0(Loaded::class.java)
            .v { a, b -> isSameRequest(a, b) }
            .U { bookingState ->
                val (location, area) = when (val step = bookingState.step) {
                    is Step.DepartureStep -> step.departureLocation() to step.area
                    is Step.ArrivalStep -> step.arrivalLocation() to step.area
                    else -> null to null
                }

                when {
                    // A missing location or area, or a state needing no check, is reported as
                    // inside (false). The passenger area may be null, so the list can hold a null
                    // entry.
                    location == null || area == null || !bookingState.needsAreaCheck() -> false
                    else -> !areasContainPointAction(
                        location,
                        listOf(area.area, bookingState.booking.passengerArea?.area)
                    )
                }
            }
            .u()

    override val solutionMarkers: o_2<List<MarkerInfo>> =
        knot.state
            .U { bookingState ->
                val loaded = bookingState as? Loaded ?: return@U emptyList()
                val step = loaded.step ?: return@U emptyList()
                // The start and stop markers are computed for every step, even the branches that
                // drop them.
                val (start, stop) = step.routeMarkers()
                when (step) {
                    is Step.GestureStart -> emptyList()
                    is Step.GestureFling,
                    is Step.GestureEnd -> listOf(start, stop)
                    is Step.DepartureStep -> {
                        // Without the full route, a departure step shows only the stop marker.
                        if (bookingState.showsFullRoute()) listOf(start, stop)
                        else listOf(stop)
                    }
                    is Step.ArrivalStep -> {
                        // Without the full route, an arrival step shows only the start marker.
                        if (bookingState.showsFullRoute()) listOf(start, stop)
                        else listOf(start)
                    }
                    is Step.GestureNone.Solution -> {
                        val solution = BookingsStreamAction
                            .solutionFor(step.selectedSolution, step.offer.solutions)
                        // If no solution matches the selection, no markers are shown.
                        solution?.let { SolutionMarkers.markersFor(it, addressFormatter) }.orEmpty()
                    }
                    else -> listOf(start, stop)
                }
            }
            .u()


    override val routeMarkers: o_2<List<MarkerInfo>> =
        knot.state
            .U { bookingState ->
                val loaded = bookingState as? Loaded ?: return@U emptyList()
                val step = loaded.step ?: return@U emptyList()
                val polyline = step.routePolylines()
                when (step) {
                    is Step.GestureStart -> emptyList()
                    is Step.GestureFling,
                    is Step.GestureEnd -> polyline
                    is Step.DepartureStep, is Step.ArrivalStep ->
                        if (bookingState.isBoarding()) {
                            // While boarding, departure and arrival steps draw no route.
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
            .u()

    /**
     * Two Loaded states count as the same request when their step and needsAreaCheck match; every
     * other field is ignored.
     */
    private fun isSameRequest(
        a: Loaded,
        b: Loaded
    ): Boolean {
        return a.step == b.step &&
                a.needsAreaCheck() == b.needsAreaCheck()
    }
}
