/*
 * Turns a booked ride's locations, product and optional times into a RideRequest so the ride can
 * be booked again.
 */
package app.ride.booking

import app.geo.GeoPoint
import app.rides.RideTime
import billing.request.RideRequest
import com.dormeria.lib.api.v1.models.ApiLocation
import com.dormeria.lib.api.v1.models.ApiProduct
import java.time.Instant

/**
 * Builds the request to book a ride again: the ride leaves at [scheduleOrigin] when given, else it
 * arrives at [scheduleDestination]; with neither, no time is fixed.
 */
class BookingModels {
    /**
     * The origin time wins over the destination time. Origin 08:00 with destination 09:00 gives
     * time 08:00 and DEPARTURE. Destination 09:00 alone gives 09:00 and ARRIVAL. With neither, the
     * time is null and the mode is DEPARTURE.
     */
    operator fun invoke(
        origin: ApiLocation,
        destination: ApiLocation,
        product: ApiProduct,
        scheduleOrigin: Instant?,
        scheduleDestination: Instant?,
    ): RideRequest = RideRequest(
        product = product,
        origin = GeoPoint(origin.lat, origin.lng),
        destination = GeoPoint(destination.lat, destination.lng),
        time = scheduleOrigin ?: scheduleDestination,
        timeMode = if (scheduleOrigin == null && scheduleDestination != null) RideTime.Mode.ARRIVAL else RideTime.Mode.DEPARTURE,
    )
}
