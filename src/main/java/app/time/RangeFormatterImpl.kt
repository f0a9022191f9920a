/*
 * Formats a time span as its start and end times of day, joined by an en dash, each through the
 * TIME style of the given formatter.
 */
package app.time

import java.time.Instant
import java.time.ZoneId
import kotlin.ranges.ClosedRange

class RangeFormatterImpl(private val formatter: TimeFormatter) : TimeRangeFormatter {
    override fun formatRange(timeFrame: ClosedRange<Instant>, zoneId: ZoneId): CharSequence {
        val start = formatter.format(timeFrame.start, zoneId, TimeFormatter.TimeFormat.TIME)
        val end = formatter.format(timeFrame.endInclusive, zoneId, TimeFormatter.TimeFormat.TIME)
        return "$start \u2013 $end"
    }
}
