/*
 * Drives the origin and destination steps from the map's movement. Three sources watch the knot
 * state: one reports whether the map is moving, one reports the centre once the map is idle on an
 * unconfirmed place step, and one reacts once that step is confirmed. Their reducers lift or drop
 * the pin animation, set the step's place to the nearest selectable station or to the bare point,
 * and hand a confirmed step to BookingSteps, which moves the booking on.
 */
package app.booking

import app.animation.AnimationState
import app.geo.GeoPoint
import app.location.Location
import app.mapping3.centerOf
import app.mapping3.success
import app.mapping3.toStationModelFromApi
import booking.model.BookingState
import booking.model.MapMovement
import booking.model.Step
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import kotlin.math.cos
import kotlin.math.sqrt

/**
 * The origin and destination steps: while the map moves the pin is lifted; when it settles, the
 * place under the pin is the station there (within [SNAP_METERS]) or the bare map position; a
 * confirmed place moves the booking on to the next step.
 */
internal class PlaceUnderPinFeature : EventHandler<BookingState> {

    private sealed class Change {
        data class Moving(val moving: Boolean) : Change()
        /**
         * arrival makes the same centre on the origin and the destination step two different
         * values, so the destination step still gets a Settled after the origin is confirmed.
         */
        data class Settled(val center: GeoPoint, val arrival: Boolean) : Change()
        data object Confirmed : Change()
    }

    override fun attach(knot: CompositeKnot<BookingState>) {
        knot.registerPrime<Change> {
            events {
                // distinctUntilChanged sends one Moving per start and stop, not one per state.
                source {
                    knot.state.ofType(BookingState.Loaded::class.java)
                        .filter { it.step is Step.DepartureStep || it.step is Step.ArrivalStep }
                        .map { Change.Moving(it.mapMovement != MapMovement.IDLE) }
                        .distinctUntilChanged()
                }
                // The later !! is safe because this filter already requires a viewport.
                source {
                    knot.state.ofType(BookingState.Loaded::class.java)
                        .filter { it.mapMovement == MapMovement.IDLE && it.mapViewport != null && !BookingSteps.isConfirmed(it.step) }
                        .filter { it.step is Step.DepartureStep || it.step is Step.ArrivalStep }
                        .map { Change.Settled(it.mapViewport!!.centerOf(), it.step is Step.ArrivalStep) }
                        .distinctUntilChanged()
                }
                // This source has no distinctUntilChanged, but it cannot loop: the Confirmed
                // reducer moves to a step that is no longer confirmed.
                source {
                    knot.state.ofType(BookingState.Loaded::class.java)
                        .filter { BookingSteps.isConfirmed(it.step) }
                        .map { Change.Confirmed }
                }
            }
            changes {
                // The pin animation is Active while the map moves and Success once it stops.
                reduce<Change.Moving> { change ->
                    val animation: AnimationState<Unit> =
                        if (change.moving) AnimationState.AnimationActive(Unit) else AnimationState.AnimationSuccess(Unit)
                    withPlaceStep(
                        departure = { it.copy(animationState = animation) },
                        arrival = { it.copy(animationState = animation) },
                    ).only
                }
                // The settled centre replaces the step's place, whether a station or a point.
                reduce<Change.Settled> { change ->
                    val state = this as? BookingState.Loaded ?: return@reduce only
                    val place = success(state.placeAt(change.center))
                    withPlaceStep(
                        departure = { it.copy(locationResult = place) },
                        arrival = { it.copy(locationResult = place) },
                    ).only
                }
                reduce<Change.Confirmed> {
                    val state = this as? BookingState.Loaded ?: return@reduce only
                    // The step may have changed between the event and the reduction, so it is
                    // checked again here.
                    if (!BookingSteps.isConfirmed(state.step)) return@reduce only
                    when (val step = state.step) {
                        is Step.DepartureStep -> BookingSteps.originConfirmed(state, step).only
                        is Step.ArrivalStep -> BookingSteps.destinationConfirmed(state, step).only
                        else -> only
                    }
                }
            }
        }
    }

    /**
     * Non-selectable stations are skipped even when they are nearer. Example: with stations 120 m
     * and 450 m away, the 120 m one is taken; if the nearest were 450 m, beyond the 300 m
     * SNAP_METERS limit, the bare point would be used.
     */
    private fun BookingState.Loaded.placeAt(center: GeoPoint): Location =
        stations.value.map { it.toStationModelFromApi() }
            .filter { it.isSelectable }
            .minByOrNull { distanceMeters(it.point, center) }
            ?.takeIf { distanceMeters(it.point, center) <= SNAP_METERS }
            ?: Location.PointLocation(center)

    /**
     * Applies the lambda that matches the place step; any other step, or a state that is not
     * loaded, comes back unchanged.
     */
    private fun BookingState.withPlaceStep(
        departure: (Step.DepartureStep) -> Step,
        arrival: (Step.ArrivalStep) -> Step,
    ): BookingState {
        val state = this as? BookingState.Loaded ?: return this
        return when (val step = state.step) {
            is Step.DepartureStep -> state.copy(step = departure(step))
            is Step.ArrivalStep -> state.copy(step = arrival(step))
            else -> state
        }
    }

    /**
     * A flat-earth approximation: the latitude difference is converted to metres, and the
     * longitude difference is scaled by the cosine of a's latitude. Example: 0.001° of latitude is
     * about 111 m, and 0.001° of longitude at 60° latitude is about 55.6 m.
     */
    private fun distanceMeters(a: GeoPoint, b: GeoPoint): Double {
        val dLat = (b.latitude - a.latitude) * METERS_PER_DEGREE
        val dLng = (b.longitude - a.longitude) * METERS_PER_DEGREE * cos(Math.toRadians(a.latitude))
        return sqrt(dLat * dLat + dLng * dLng)
    }

    private companion object {
        const val SNAP_METERS = 300.0
        /**
         * The Earth's mean radius of 6371 km times π/180 gives about 111.195 km per degree.
         */
        const val METERS_PER_DEGREE = 111_195.0
    }
}
