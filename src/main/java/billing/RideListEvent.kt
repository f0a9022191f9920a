package billing

interface RideListEvent {
    data class OnItemClick(
        val rideId: String,
    ) : RideListEvent

    data class OnSeriesClick(
        val seriesId: String,
    ) : RideListEvent

    /**
     * Carries the options to show and whether the active tab raised them.
     */
    data class OnMoreClick(
        val moreOptions: Set<Unit>,
        val isActiveTab: Boolean,
    ) : RideListEvent
}
