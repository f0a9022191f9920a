package billing.request

import app.geo.GeoPoint
import app.rides.RideTime
import com.dormeria.lib.api.v1.models.ApiProduct
import java.time.Instant

/**
 * A new booking built from a booked ride: its product, places and, when fixed, its time, which is
 * a departure or an arrival as [timeMode] says.
 */
data class RideRequest(
    val product: ApiProduct,
    val origin: GeoPoint,
    val destination: GeoPoint,
    val time: Instant?,
    val timeMode: RideTime.Mode,
)
