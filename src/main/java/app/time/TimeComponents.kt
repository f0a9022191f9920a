/*
 * Holds the shared time services; instance must be assigned before its first read, or the access
 * throws.
 */
package app.time

interface TimeComponents {
    companion object {
        lateinit var instance: TimeComponents
    }

    val timeProvider: TimeProvider

    val timeRangeFormatter: TimeRangeFormatter

    val timeFormatter: TimeFormatter

    val timeOffsetProvider: TimeOffsetProvider
}
