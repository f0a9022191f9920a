/*
 * Both states carry a kind and metadata, so these can be read before any ride update arrives.
 */
package ride

/**
 * The state of the ride-status knot: idle until the first update of the ride arrives, then active
 * with the ride's status and data.
 */
sealed interface RideState {
    val kind: RideKind
    val metadata: RideMetadata

    /**
     * Metadata defaults to no position and no status, so only the kind is needed to start.
     */
    data class IdleRideState(
        override val kind: RideKind,
        override val metadata: RideMetadata = RideMetadata(),
    ) : RideState

    /** isHandled is set once the ride's end was acted on; isHidden keeps a ride out of ticket offers. */
    data class ActiveRideState(
        val status: RideStatus,
        val data: RideData,
        override val kind: RideKind,
        override val metadata: RideMetadata,
        val isHandled: Boolean = false,
        val isHidden: Boolean = false,
    ) : RideState
}
