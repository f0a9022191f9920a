/*
 * Turns a ride into text to share, giving each stop's time, formatted in the ride's time zone, and
 * its name.
 */
package app.environment

import app.time.TimeFormatter
import app.time.TimeRangeFormatter
import ride.RideData

/** Writes a ride as a text to share: its stops and their times. */
class EnvironmentGuard(
    private val timeFormatter: TimeFormatter,
    @Suppress("unused") private val timeRangeFormatter: TimeRangeFormatter,
) {
    /**
     * Pickup falls back to origin and dropoff to destination, and a missing stop or time is
     * dropped. For example, two timed stops give "time name → time name", and a link, if present,
     * goes on its own line.
     */
    fun shareText(ride: RideData): String = listOfNotNull(ride.pickup ?: ride.origin, ride.dropoff ?: ride.destination)
        .joinToString(" → ") { stop ->
            listOfNotNull(
                stop.time?.let { timeFormatter.format(it, ride.timeZone, TimeFormatter.TimeFormat.TIME) },
                stop.locationName,
            ).joinToString(" ")
        }.let { stops -> ride.uri?.let { "$stops\n$it" } ?: stops }
}
