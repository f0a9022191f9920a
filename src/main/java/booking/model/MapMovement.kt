/*
 * States of the booking map's camera: still, dragged by the user, or animating.
 */
package booking.model

enum class MapMovement {
    IDLE,
    DRAGGING,
    ANIMATING,
}
