/*
 * Derives map flags from BookingState and reads the pin point of the two location steps.
 * needsAreaCheck is false while the map is dragged or animating, and for every other step.
 */
package booking.state

import app.geo.GeoPoint
import app.mapping3.isMapLocked
import app.mapping3.shouldShowFixedStation
import booking.model.BookingState
import booking.model.MapMovement
import booking.model.Step

/** A route given from outside shows whole, with no pin to move. */
fun BookingState.showsFullRoute(): Boolean = isMapLocked(this)

/** Destinations from the fixed-station list are picked without the pin. */
fun BookingState.hidesPickupType(): Boolean = this is BookingState.Loaded && shouldShowFixedStation()

/** True while the person drags the map under the pin. */
fun BookingState.isBoarding(): Boolean = mapMovement == MapMovement.DRAGGING

/** The place under the pin is checked against the service area once the map has settled. */
fun BookingState.needsAreaCheck(): Boolean = this is BookingState.Loaded &&
    (step is Step.DepartureStep || step is Step.ArrivalStep) && mapMovement == MapMovement.IDLE

/**
 * Reads locationResult.value whichever AnimationState it holds, so the point may not yet be
 * confirmed.
 */
fun Step.DepartureStep.departureLocation(): GeoPoint = locationResult.value.point

fun Step.ArrivalStep.arrivalLocation(): GeoPoint = locationResult.value.point
