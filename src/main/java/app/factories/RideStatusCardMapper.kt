/*
 * Maps each ride context to the highlighted content of a ride status card. mapUiStates calls
 * toUiState per emission. For active rides only, toUiState gathers status, current time, zone,
 * pickup and dropoff schedule events and formatters into RideDisplayData. formatByStatus then
 * chooses a minute countdown, a clock time with its date, the ride title, or a shared loading or
 * error icon. minutesUntil and formatRange are public and are also used by the subtitle mapper in
 * this package.
 */
package app.factories

import app.component.RideContext
import app.time.TimeFormatter
import commonres.ResourceIds
import design.DrawableRes
import ride.RideState
import ride.RideStatus
import app.highlight.HighlightContent
import io.reactivex.rxjava3.core.Observable
import ridestatus.Plurals
import schedule.CallbackEvent
import schedule.ScheduleTimeMapper
import text.TextResource
import java.time.Duration
import java.time.Instant
import java.time.ZoneId

/**
 * Created once and shared by every emission, so each Searching or Waiting status yields the same
 * instance.
 */
private val loadingState = HighlightContent.Icon(iconRes = DrawableRes.placeholder)
private val errorState = HighlightContent.Icon(iconRes = DrawableRes.error)

fun Observable<RideContext<*>>.mapUiStates(): Observable<HighlightContent> {
    return map { context -> context.toUiState() }
}

/**
 * Any item that is not an active ride state maps to HighlightContent.None, so the card shows
 * nothing.
 */
private fun RideContext<*>.toUiState(): HighlightContent {
    return when (val item = item) {
        is RideState.ActiveRideState -> {
            val ride = item.data
            RideDisplayData(
                rideStatus = item.status,
                now = now,
                timezone = ride.timeZone,
                pickupTimes = ScheduleTimeMapper.fromLocation(ride.pickup),
                dropoffTimes = ScheduleTimeMapper.fromLocation(ride.dropoff),
                title = ride.title,
                timeFormatter = timeFormatter,
                timeRangeFormatter = timeRangeFormatter,
                resources = resources
            ).formatByStatus()
        }

        else -> HighlightContent.None
    }
}

/**
 * Queued and Both show a scheduled clock time rather than a countdown. Waiting is matched by type
 * after the exact equality checks, so every Waiting subtype shows the error icon. Ended statuses
 * fall through to None.
 */
private fun RideDisplayData.formatByStatus(): HighlightContent {
    return when {
        rideStatus == RideStatus.Ongoing.Queued ||
                rideStatus == RideStatus.Ongoing.Active.Both ->
            buildTimeLabels()

        rideStatus == RideStatus.Ongoing.Active.Pickup ->
            buildPickupLabel()

        rideStatus == RideStatus.Ongoing.Active.Dropoff ->
            buildDropoffLabel()

        rideStatus == RideStatus.Ongoing.Active.NoTimes ->
            buildNoTimeLabel()

        rideStatus == RideStatus.Ongoing.Active.Searching ->
            loadingState

        rideStatus is RideStatus.Ongoing.Waiting ->
            errorState

        else ->
            HighlightContent.None
    }
}

/**
 * The title holds the number and the subtitle holds the plural unit word. For a range, the unit
 * plural follows the end value, so 5 and 12 minutes give "5–12" with the form for 12. Unknown
 * passes now as the target, which minutesUntil raises to 1, so the card shows "1".
 */
private fun RideDisplayData.buildPickupLabel(): HighlightContent.TextBlock {
    val (value, units) = when (val pickup = pickupTimes) {
        is CallbackEvent.Exact -> {
            val mins = minutesUntil(pickup.time, now, timezone)
            mins.toString() to resources.getQuantityString(Plurals.minutes, mins)
        }

        is CallbackEvent.Range -> {
            val start = minutesUntil(pickup.estimate, now, timezone)
            val end = minutesUntil(pickup.range.endInclusive, now, timezone)
            formatRange(start, end) to resources.getQuantityString(Plurals.minutes, end)
        }

        CallbackEvent.Unknown -> {
            val mins = minutesUntil(now, now, timezone)
            mins.toString() to resources.getQuantityString(Plurals.minutes, mins)
        }
    }

    return HighlightContent.TextBlock(
        title = TextResource.of(value),
        subtitle = TextResource.of(units)
    )
}

/**
 * Same rules as the pickup label, read from the dropoff schedule event instead.
 */
private fun RideDisplayData.buildDropoffLabel(): HighlightContent.TextBlock {
    val (value, units) = when (val dropoff = dropoffTimes) {
        is CallbackEvent.Exact -> {
            val mins = minutesUntil(dropoff.time, now, timezone)
            mins.toString() to resources.getQuantityString(Plurals.minutes, mins)
        }

        is CallbackEvent.Range -> {
            val start = minutesUntil(dropoff.estimate, now, timezone)
            val end = minutesUntil(dropoff.range.endInclusive, now, timezone)
            formatRange(start, end) to resources.getQuantityString(Plurals.minutes, end)
        }

        CallbackEvent.Unknown -> {
            val mins = minutesUntil(now, now, timezone)
            mins.toString() to resources.getQuantityString(Plurals.minutes, mins)
        }
    }

    return HighlightContent.TextBlock(
        title = TextResource.of(value),
        subtitle = TextResource.of(units)
    )
}

/**
 * Uses "-" as the title when the ride has none, with a fixed no-time subtitle.
 */
private fun RideDisplayData.buildNoTimeLabel(): HighlightContent.TextBlock {
    return HighlightContent.TextBlock(
        title = TextResource.of(title ?: "-"),
        subtitle = TextResource.of(ResourceIds.noTimeLabel),
    )
}

/**
 * An exact time gives a clock time and its day. A range gives the formatted range as the title but
 * takes the day from the estimate instead of the range bounds. Unknown shows "-" in both lines.
 */
private fun RideDisplayData.buildTimeLabels(): HighlightContent.TextBlock {
    val startTime = when (val pickup = pickupTimes) {
        is CallbackEvent.Exact ->
            timeFormatter.format(pickup.time, timezone, TimeFormatter.TimeFormat.TIME).toString()

        is CallbackEvent.Range ->
            timeRangeFormatter.formatRange(pickup.range, timezone).toString()

        CallbackEvent.Unknown -> "-"
    }

    val startDay = when (val pickup = pickupTimes) {
        is CallbackEvent.Exact ->
            timeFormatter.format(pickup.time, timezone, TimeFormatter.TimeFormat.DAY_MONTH).toString()

        is CallbackEvent.Range ->
            timeFormatter.format(pickup.estimate, timezone, TimeFormatter.TimeFormat.DAY_MONTH).toString()

        CallbackEvent.Unknown -> "-"
    }

    return HighlightContent.TextBlock(
        title = TextResource.of(startTime),
        subtitle = TextResource.of(startDay)
    )
}

/**
 * Whole minutes from now to target, truncated by toMinutes and never below 1. A target 7 min 30 s
 * ahead gives 7, while a target already past or a null target gives 1. The clamp keeps countdowns
 * and plural choices from ever using 0 or a negative count.
 */
fun minutesUntil(target: Instant?, now: Instant, timezone: ZoneId): Int {
    val end = target?.atZone(timezone) ?: now
    return Duration.between(now, end)
        .toMinutes()
        .coerceAtLeast(1)
        .toInt()
}

/**
 * Joins two minute counts with an en dash, so 5 and 12 give "5–12". The order of start and end is
 * not checked.
 */
fun formatRange(start: Int, end: Int) = "$start–$end"
