/*
 * Pure transition functions: each takes a loaded state and returns a copy with the next step,
 * writing the confirmed choice into the booking. The booking goes through product, time, origin
 * and destination in that order; PrebookingFeature calls timeChosen and PlaceUnderPinFeature calls
 * the two confirmations. isConfirmed treats a place step as confirmed when its locationResult is
 * AnimationActive. Confirmation stores the step as previous with its place reset to
 * AnimationSuccess, so going back does not immediately confirm it again.
 */
package app.booking

import app.animation.AnimationState
import app.location.Location
import app.location.Viewport
import app.mapping3.centerOf
import app.mapping3.success
import booking.model.BookingState
import booking.model.Product
import booking.model.Step
import app.geo.GeoPoint

/** How the booking moves on from one step to the next; each new step keeps the one to go back to. */
internal object BookingSteps {

    /**
     * Used only when the destination step opens on a known destination; otherwise the map keeps
     * its viewport.
     */
    private const val DESTINATION_ZOOM = 16f

    /** The product is chosen: now or later comes next. */
    fun productChosen(state: BookingState.Loaded, product: Product): BookingState.Loaded = state.copy(
        booking = state.booking.copy(product = product, passengerArea = product.area),
        step = Step.GestureEnd(previous = Step.GestureStart(product)),
    )

    /** The time is known: the origin comes next, starting at the route's origin or under the pin. */
    fun timeChosen(state: BookingState.Loaded, previous: Step): BookingState.Loaded = state.copy(
        step = Step.DepartureStep(
            locationResult = success(state.booking.route.origin ?: state.placeUnderPin()),
            area = state.booking.product?.area,
            previous = previous,
        ),
    )

    /** The origin is confirmed: the destination comes next. */
    fun originConfirmed(state: BookingState.Loaded, step: Step.DepartureStep): BookingState.Loaded = state.copy(
        booking = state.booking.copy(route = state.booking.route.copy(origin = step.locationResult.value)),
        step = Step.ArrivalStep(
            locationResult = success(state.booking.route.destination ?: state.placeUnderPin()),
            area = state.booking.product?.area,
            previous = step.copy(locationResult = success(step.locationResult.value)),
        ),
        mapViewport = state.booking.route.destination?.let { Viewport.PointViewport(it.point, DESTINATION_ZOOM) } ?: state.mapViewport,
    )

    /** The destination is confirmed: the ride's options come next. */
    fun destinationConfirmed(state: BookingState.Loaded, step: Step.ArrivalStep): BookingState.Loaded = state.copy(
        booking = state.booking.copy(route = state.booking.route.copy(destination = step.locationResult.value)),
        step = Step.GestureZoom(
            isDone = false,
            isPending = false,
            previous = step.copy(locationResult = success(step.locationResult.value)),
        ),
    )

    /**
     * The centre of the current viewport as a bare point; with no viewport it falls back to
     * latitude and longitude zero.
     */
    private fun BookingState.Loaded.placeUnderPin(): Location =
        Location.PointLocation(mapViewport?.centerOf() ?: GeoPoint(0.0, 0.0))

    /** True for a place step whose place the person confirmed. */
    fun isConfirmed(step: Step): Boolean = when (step) {
        is Step.DepartureStep -> step.locationResult is AnimationState.AnimationActive
        is Step.ArrivalStep -> step.locationResult is AnimationState.AnimationActive
        else -> false
    }
}
