/*
 * Models user clicks in a ride list as events, each carrying the ride, series or option data
 * clicked.
 */
package billing

import billing.options.OptionItem

interface RideListEvent {
    data class OnItemClick(
        val rideId: String,
    ) : RideListEvent

    data class OnSeriesClick(
        val seriesId: String,
    ) : RideListEvent

    data class OnMoreClick(
        val moreOptions: Set<OptionItem>,
        val isActiveTab: Boolean,
    ) : RideListEvent
}
