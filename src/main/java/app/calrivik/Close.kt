package app.calrivik

/**
 * Represents an action to close a ride with a specific ID.
 */
data class Close(
    val rideId: String?
)
