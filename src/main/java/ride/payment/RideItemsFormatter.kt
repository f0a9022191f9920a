/*
 * Contract for formatting a ride booking: its list lines for a given filter type, any of which may
 * be null, and its time as a TextResource.
 */
package ride.payment

import com.dormeria.lib.api.v1.models.ApiRideFilterType
import ixvilin.RideBooking
import text.TextResource

/**
 * The text lines of a ride for a list of rides, and its time.
 */
internal interface RideItemsFormatter {
    fun formatItems(rideBooking: RideBooking, rideFilterType: ApiRideFilterType): List<CharSequence?>

    fun formatRideTime(rideBooking: RideBooking): TextResource
}
