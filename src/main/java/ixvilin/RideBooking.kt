/*
 * Holds one booked ride as BookingMapperImpl reads it: times from origin and destination, the
 * product time zone, payment, state, the failed-payment flag, the series id and the options.
 */
package ixvilin

import com.dormeria.lib.api.v1.models.ApiLocation
import com.dormeria.lib.api.v1.models.ApiProduct
import com.dormeria.lib.api.v1.models.RidePayment
import rides.RideState
import billing.options.OptionItem

public data class RideBooking(
    val rideId: String,
    val rideSeriesId: String?,
    val state: RideState,
    val failedPayment: Boolean,
    val pickup: ApiLocation?,
    val origin: ApiLocation,
    val destination: ApiLocation,
    val payment: RidePayment,
    val product: ApiProduct,
    val moreOptions: Set<OptionItem>,
)
