/*
 * Declares how to render a closed range of instants as text in a given zone.
 */
package app.time

import java.time.Instant
import java.time.ZoneId

interface TimeRangeFormatter {
    fun formatRange(timeFrame: ClosedRange<Instant>, zoneId: ZoneId): CharSequence
}
