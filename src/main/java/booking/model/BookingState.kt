/*
 * Both states expose the map fields through abstract properties, so map code reads them without
 * checking which state it holds. Moving from Idle to Loaded must carry all three fields across.
 */
package booking.model

import app.animation.AnimationState
import app.location.Viewport
import booking.Booking
import com.dormeria.lib.api.v1.models.ApiStationResponse

/**
 * The state of the ride-booking map screen: Idle until the provider's products and stations are
 * loaded, then Loaded at one step of the booking with what was chosen so far. Both carry where the
 * map settled (or is to move), how it moves and how the my-location button shows.
 */
sealed class BookingState {
    abstract val mapViewport: Viewport?
    abstract val mapMovement: MapMovement
    abstract val buttonVisibility: ButtonVisibility

    /**
     * The defaults describe a fresh screen: no viewport yet, a still map and an enabled location
     * button.
     */
    data class Idle(
        override val mapViewport: Viewport? = null,
        override val mapMovement: MapMovement = MapMovement.IDLE,
        override val buttonVisibility: ButtonVisibility = ButtonVisibility.Enabled,
    ) : BookingState()

    /**
     * Has no defaults, so every transition states the step, the booking and the map fields
     * explicitly.
     */
    data class Loaded(
        val step: Step,
        val booking: Booking,
        val products: List<Product>,
        val stations: AnimationState<List<ApiStationResponse>>,
        override val mapViewport: Viewport?,
        override val mapMovement: MapMovement,
        override val buttonVisibility: ButtonVisibility,
    ) : BookingState()
}
