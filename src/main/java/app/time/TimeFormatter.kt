/*
 * Declares how to turn an instant or a local date into text: each is read in the given zone and
 * drawn in one of the listed styles.
 */
package app.time

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

interface TimeFormatter {
    enum class TimeFormat {
        TIME,
        DATE_SHORT,
        DATE_MEDIUM,
        DATE_TIME,
        DAY,
        DAY_TIME,
        DAY_SHORT,
        DAY_SHORT_TIME,
        DAY_MONTH,
        DATE_SHORT_OR_TODAY,
        MONTH_YEAR
    }

    fun format(time: Instant, zoneId: ZoneId, style: TimeFormat): CharSequence

    fun formatLocalDate(localDate: LocalDate, zoneId: ZoneId, style: TimeFormat): CharSequence
}
