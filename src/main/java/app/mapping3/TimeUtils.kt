/*
 * Aligns the current time to a booking step and checks whether a chosen booking time falls inside
 * the allowed window. It also offers helpers that replace the date or the time of day of an
 * Instant in a given zone. Alignment drops the seconds first and then rounds up to the next step,
 * and the window check compares against that aligned now.
 */
package app.mapping3

import app.time.TimeProvider
import app.util.toOptional
import booking.model.SeriesBookings
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Optional
import kotlin.math.ceil

// Rounds up to the next multiple of the step, counted in epoch milliseconds.
private fun ZonedDateTime.ceilToStep(step: Duration): ZonedDateTime {
    val millis = toInstant().toEpochMilli()
    val stepMillis = step.toMillis()
    // Example: 1,000 ms with a 300 ms step gives ceil(3.33) = 4 steps, so 1,200 ms; a value
    // already on a multiple stays unchanged.
    val steps = ceil(millis.toDouble() / stepMillis).toLong()

    return ZonedDateTime.ofInstant(
        Instant.ofEpochMilli(steps * stepMillis),
        zone
    )
}

private fun SeriesBookings.durationRange() = minLeadTime..maxLeadTime
private fun ZonedDateTime.isEarlierThan(other: ZonedDateTime): Boolean = compareTo(other) < 0
private fun ZonedDateTime.isEarlierThan(other: Instant): Boolean = toInstant() < other
private fun ZonedDateTime.isLaterThan(other: ZonedDateTime): Boolean = compareTo(other) > 0

/**
 * Dropping seconds before rounding keeps an already aligned minute in place: with a 5-minute step,
 * 10:10:30 becomes 10:10, while 10:07:45 becomes 10:10.
 */
private fun TimeProvider.alignedNow(zone: ZoneId, step: Duration): ZonedDateTime {
    val truncatedNow = ZonedDateTime.ofInstant(
        currentInstant().truncatedTo(ChronoUnit.MINUTES),
        zone
    )
    return truncatedNow.ceilToStep(step)
}

fun ZonedDateTime.checkTimeWindow(
    config: SeriesBookings,
    timeProvider: TimeProvider
): Optional<InvalidTimeError> {
    // The earliest bound starts from the raw current instant, while the latest bound starts from
    // the aligned one.
    val earliestBookingInstant =
        if (config.immediateBookingAllowed) timeProvider.currentInstant()
        else timeProvider.currentInstant().plus(config.durationRange().start)

    val latestOffset = config.durationRange().endInclusive
    val alignedNow = timeProvider.alignedNow(
        config.timeZone,
        config.timeStep
    )

    // Checks run in order and the first match wins. Example: now 10:07, 15-minute step, lead times
    // of 30 min to 2 h, no immediate booking. Aligned now is 10:15, so 10:00 is IN_PAST, 10:20 is
    // TOO_EARLY (before 10:37), 12:30 is TOO_LATE (after 12:15) and 11:00 passes.
    return when {
        this.isEarlierThan(alignedNow) ->
            InvalidTimeError.IN_PAST.toOptional()

        this.isEarlierThan(earliestBookingInstant) ->
            InvalidTimeError.TOO_EARLY.toOptional()

        this.isLaterThan(alignedNow.plus(latestOffset)) ->
            InvalidTimeError.TOO_LATE.toOptional()

        else -> Optional.empty()
    }
}

/**
 * Same alignment as alignedNow, but the clock, zone and step all come from the config itself.
 */
fun SeriesBookings.toAlignedInstant(): Instant? {
    return timeProvider.currentInstant()
        .truncatedTo(ChronoUnit.MINUTES)
        ?.run {
            ZonedDateTime.ofInstant(this, timeZone)
                .ceilToStep(timeStep)
                .toInstant()
        }
}

fun TimeProvider.alignedNowInstant(
    timezone: ZoneId,
    step: Duration
): Instant = alignedNow(timezone, step).toInstant()

/**
 * Keeps the receiver's wall-clock time in timezone and takes the calendar date of date, e.g. 08:30
 * on 1 March with a date of 5 March gives 08:30 on 5 March.
 */
fun Instant.withDateOf(date: Instant, timezone: ZoneId): Instant =
    ZonedDateTime.ofInstant(date, timezone)
        .run {
            ZonedDateTime.ofInstant(this@withDateOf, timezone)
                .withYear(year)
                .withMonth(monthValue)
                .withDayOfMonth(dayOfMonth)
        }
        .toInstant()

/**
 * Works like withDateOf, but the target date comes from a LocalDate instead of an Instant.
 */
fun Instant.withLocalDate(date: LocalDate, timezone: ZoneId): Instant =
    date.atStartOfDay(timezone)
        .run {
            ZonedDateTime.ofInstant(this@withLocalDate, timezone)
                .withYear(year)
                .withMonth(monthValue)
                .withDayOfMonth(dayOfMonth)
        }
        .toInstant()

/**
 * Keeps the local date in timezone and sets the time to hour:minute, with seconds and nanoseconds
 * set to zero.
 */
fun Instant.withTimeOfDay(hour: Int, minute: Int, timezone: ZoneId): Instant =
    ZonedDateTime.ofInstant(this, timezone)
        .withHour(hour)
        .withMinute(minute)
        .withSecond(0)
        .withNano(0)
        .toInstant()
