/*
 * A closed set of stop-time forms. Range holds its estimate apart from the range, and
 * ScheduleTimeMapper produces only Exact or Unknown.
 */
package schedule

import java.time.Instant

/** When a ride is at a stop: an exact time, a range around an estimate, or not known. */
sealed interface CallbackEvent {
    data class Exact(val time: Instant) : CallbackEvent

    data class Range(val range: ClosedRange<Instant>, val estimate: Instant) : CallbackEvent

    data object Unknown : CallbackEvent
}
