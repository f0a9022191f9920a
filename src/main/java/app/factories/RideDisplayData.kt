/*
 * Plain holder for what rendering a ride's display needs: status, current instant and zone, pickup
 * and dropoff times, optional title, formatters and resources.
 */
package app.factories

import android.content.res.Resources
import java.time.Instant
import java.time.ZoneId
import app.time.TimeFormatter
import app.time.TimeRangeFormatter
import schedule.CallbackEvent
import ride.RideStatus

class RideDisplayData(
    val rideStatus: RideStatus,
    val now: Instant,
    val timezone: ZoneId,
    val pickupTimes: CallbackEvent,
    val dropoffTimes: CallbackEvent,
    val title: String?,
    val timeFormatter: TimeFormatter,
    val timeRangeFormatter: TimeRangeFormatter,
    val resources: Resources,
)
