/*
 * Turns instants, or local dates, into display text in the given zone and locale, chosen by a
 * TimeFormat style. The public format method dispatches to one private helper per style, and
 * combined styles join a date part and a time part with a space. Day-based styles first ask the
 * injected today-labeler and fall back to weekday plus medium date, or to a short date, when it
 * returns null. The time part always comes from the formatter passed in, so that pattern alone
 * decides how times read.
 */
package app.time

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.util.Locale

/**
 * A formatter utility that interprets incoming timestamp values relative to the "current" time.
 */
class TimeFormatterImpl(
    private val timeProvider: TimeProvider,
    private val locale: Locale,
    private val timeFormatter: DateTimeFormatter,
    private val todayLabeler: (TimeProvider, ZoneId, Instant) -> CharSequence? = RelativeTimeLabels.defaultTodayLabeler()
) : TimeFormatter {

    /**
     * Fixed day-then-month pattern, so the order does not follow the locale as shortDateFormatter
     * does.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("dd.MM", locale)
    private val shortDateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).withLocale(locale)
    private val monthYearFormatter = DateTimeFormatter.ofPattern("MMMM yyyy", locale)

    /**
     * Builds a fresh localized medium-date formatter on every call instead of caching one.
     */
    private fun formatMediumDate(instant: Instant, zoneId: ZoneId): CharSequence {
        val dateTime = LocalDateTime.ofInstant(instant, zoneId)
        return dateTime.format(
            DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                .withLocale(locale)
        )
    }

    private fun formatShortDate(instant: Instant, zoneId: ZoneId): CharSequence =
        LocalDateTime.ofInstant(instant, zoneId)
            .format(shortDateFormatter)

    private fun formatDayMonth(instant: Instant, zoneId: ZoneId): CharSequence =
        LocalDateTime.ofInstant(instant, zoneId)
            .format(dateFormatter)

    /**
     * Short only switches the weekday name between abbreviated and full; the date after it is
     * always medium style.
     */
    private fun formatDay(instant: Instant, zoneId: ZoneId, short: Boolean): CharSequence =
        todayLabeler(timeProvider, zoneId, instant) ?: run {
            val dateTime = ZonedDateTime.ofInstant(instant, zoneId)
            val dayOfWeek = dateTime.dayOfWeek
            val style = if (short) TextStyle.SHORT else TextStyle.FULL
            "${dayOfWeek.getDisplayName(style, locale)} ${
                dateTime.format(
                    DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                        .withLocale(locale)
                )
            }"
        }

    private fun formatMonthYear(instant: Instant, zoneId: ZoneId): CharSequence =
        LocalDateTime.ofInstant(instant, zoneId)
            .format(monthYearFormatter)

    /**
     * Drops the date part and formats only the wall-clock time in the target zone.
     */
    private fun formatTime(instant: Instant, zoneId: ZoneId): CharSequence = LocalDateTime.ofInstant(instant, zoneId)
        .toLocalTime()
        .run { timeFormatter.format(this) }

    private fun formatDateOrToday(instant: Instant, zoneId: ZoneId): CharSequence =
        todayLabeler(timeProvider, zoneId, instant)
            ?: formatShortDate(instant, zoneId)

    override fun formatLocalDate(localDate: LocalDate, zoneId: ZoneId, style: TimeFormatter.TimeFormat): CharSequence {
        // Uses the first moment of that date in the zone, so time-based styles print the
        // start-of-day time, e.g. midnight.
        val instant: Instant = localDate.atStartOfDay(zoneId).toInstant()
        return format(instant, zoneId, style)
    }

    override fun format(time: Instant, zoneId: ZoneId, style: TimeFormatter.TimeFormat): CharSequence = when (style) {
        TimeFormatter.TimeFormat.TIME -> formatTime(time, zoneId)
        TimeFormatter.TimeFormat.DATE_SHORT -> formatShortDate(time, zoneId)
        TimeFormatter.TimeFormat.DATE_MEDIUM -> formatMediumDate(time, zoneId)
        // A relative label or a short date, then the time, e.g. a label for yesterday followed by
        // the clock time.
        TimeFormatter.TimeFormat.DATE_TIME -> "${formatDateOrToday(time, zoneId)} ${formatTime(time, zoneId)}"
        TimeFormatter.TimeFormat.DAY -> formatDay(time, zoneId, short = false)
        TimeFormatter.TimeFormat.DAY_TIME -> "${formatDay(time, zoneId, short = false)} ${formatTime(time, zoneId)}"
        TimeFormatter.TimeFormat.DAY_SHORT -> formatDay(time, zoneId, short = true)
        TimeFormatter.TimeFormat.DAY_SHORT_TIME -> "${formatDay(time, zoneId, short = true)} ${formatTime(
            time,
            zoneId
        )}"
        TimeFormatter.TimeFormat.DAY_MONTH -> formatDayMonth(time, zoneId)
        TimeFormatter.TimeFormat.DATE_SHORT_OR_TODAY -> formatDateOrToday(time, zoneId)
        TimeFormatter.TimeFormat.MONTH_YEAR -> formatMonthYear(time, zoneId)
    }
}
