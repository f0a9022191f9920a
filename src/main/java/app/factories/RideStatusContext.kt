package app.factories

import address.AddressFormatter
import android.content.res.Resources
import com.dormeria.lib.api.v1.models.ApiLocation
import ride.RideProgress
import ride.RideStatus
import schedule.CallbackEvent
import java.time.Instant
import java.time.ZoneId

/**
 * Bundles what subtitleFor and its helpers read for one active ride: status, current time, zone,
 * pickup and dropoff schedule events, dropoff location, progress, and the address formatter and
 * resources that build text.
 */
class RideStatusContext(
    val rideStatus: RideStatus,
    val now: Instant,
    val timezone: ZoneId,
    val pickupTimes: CallbackEvent,
    val location: ApiLocation?,
    val dropoffTimes: CallbackEvent,
    val progress: RideProgress?,
    val addressFormatter: AddressFormatter,
    val resources: Resources
)
