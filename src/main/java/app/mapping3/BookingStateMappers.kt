/*
 * Pure helpers over booking states and steps: queries the map screen asks of a state, and
 * copy-based updates that return a new state for both Idle and Loaded. The location lookups walk
 * the step chain backwards through previous, so a later step still finds the departure or arrival
 * chosen earlier.
 */
package app.mapping3

import app.animation.AnimationState
import app.location.Location
import app.location.Viewport
import booking.model.BookingState
import booking.model.ButtonVisibility
import booking.model.MapMovement
import booking.model.Step

/** True while the map moves under the pin of a place step. */
fun Step.isGesturing(): Boolean = when (this) {
    is Step.DepartureStep -> animationState is AnimationState.AnimationActive
    is Step.ArrivalStep -> animationState is AnimationState.AnimationActive
    else -> false
}

/** The destination of this product is picked from its fixed stations. */
fun BookingState.Loaded.shouldShowFixedStation(): Boolean =
    step is Step.ArrivalStep && booking.product?.requiresFixedStation == true

/** The my-location button shows only once the booking is loaded and the map may move. */
fun BookingState.isLocationButtonGone(): Boolean = this is BookingState.Idle || isMapLocked(this)

/** A route given from outside keeps the map where it is. */
fun isMapLocked(state: BookingState): Boolean = state is BookingState.Loaded && state.booking.route.locked

/**
 * Both variants carry the field, so each branch copies its own type.
 */
fun BookingState.withMapViewport(viewport: Viewport?): BookingState = when (this) {
    is BookingState.Idle -> copy(mapViewport = viewport)
    is BookingState.Loaded -> copy(mapViewport = viewport)
}

fun BookingState.withMapMovement(movement: MapMovement): BookingState = when (this) {
    is BookingState.Idle -> copy(mapMovement = movement)
    is BookingState.Loaded -> copy(mapMovement = movement)
}

/** The map moves to the person's position. */
fun BookingState.withMyLocation(viewport: Viewport.PointViewport): BookingState =
    withMapViewport(viewport).withMapMovement(MapMovement.ANIMATING)

/**
 * With the permission, the button zooms to the position the map shows; without it, a click asks
 * for the permission.
 */
fun BookingState.withPermissionGranted(granted: Boolean): BookingState {
    // With no viewport, or no center for it, the button stays Enabled even when the permission is
    // granted.
    val center = mapViewport?.centerOf()
    // E.g. granted with a viewport centred on a point gives Located at that point; denied always
    // gives Enabled.
    val visibility = if (granted && center != null) ButtonVisibility.Located(center) else ButtonVisibility.Enabled
    return when (this) {
        is BookingState.Idle -> copy(buttonVisibility = visibility)
        is BookingState.Loaded -> copy(buttonVisibility = visibility)
    }
}

/** The origin of the booking so far: the departure step's place, here or in the steps before. */
fun originLocation(step: Step): Location? = generateSequence(step) { it.previous }
    .filterIsInstance<Step.DepartureStep>().firstOrNull()?.locationResult?.value

/**
 * Only the nearest arrival step, counting this one, is read; if its result has no value, null
 * comes back even when an earlier arrival step had one.
 */
fun destinationLocation(step: Step): Location? = generateSequence(step) { it.previous }
    .filterIsInstance<Step.ArrivalStep>().firstOrNull()?.locationResult?.value

/**
 * Only a KnownLocation counts as a station; any other kind of location gives null.
 */
fun originStation(step: Step): Location? = originLocation(step)?.takeIf { it is Location.KnownLocation }

fun destinationStation(step: Step): Location? = destinationLocation(step)?.takeIf { it is Location.KnownLocation }

fun Location.toLatLng() = point.toLatLng()
