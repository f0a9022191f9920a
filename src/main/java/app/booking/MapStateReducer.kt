/*
 * Recentres the map on the current step's place and keeps its zoom.
 */
package app.booking

import app.location.Viewport
import app.mapping3.destinationLocation
import app.mapping3.originLocation
import app.mapping3.withMapViewport
import booking.model.BookingState
import booking.model.Step

object MapStateReducer {
    private const val DEFAULT_ZOOM = 15f

    /** Moves the map back to the place of the current step, or to the origin. */
    fun reCenter(state: BookingState.Loaded): BookingState {
        // Only the arrival step uses the destination; every other step uses the origin. With no
        // place, the state comes back unchanged.
        val place = when (state.step) {
            is Step.ArrivalStep -> destinationLocation(state.step)
            else -> originLocation(state.step)
        } ?: return state
        // A bounds viewport has no zoom, so it falls back to 15.
        val zoom = (state.mapViewport as? Viewport.PointViewport)?.zoom ?: DEFAULT_ZOOM
        return state.withMapViewport(Viewport.PointViewport(place.point, zoom))
    }
}
