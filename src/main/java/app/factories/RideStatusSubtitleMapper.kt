/*
 * Produces the subtitle text for a ride status card from each ride context. toSubtitleInput packs
 * an active ride's status, timing, dropoff location and progress into a RideStatusContext.
 * subtitleFor then picks a fixed string resource or builds a minutes-remaining or
 * minutes-at-address phrase, using minutesUntil and formatRange from the card mapper. Non-active
 * states yield empty text.
 */
package app.factories

import app.component.RideContext
import commonres.ResourceIds
import io.reactivex.rxjava3.core.Observable
import ride.RideProgress
import ride.RideState
import ride.RideStatus
import ridestatus.Plurals
import ridestatus.SubtitleStrings
import schedule.CallbackEvent
import schedule.ScheduleTimeMapper
import text.TextResource

fun Observable<RideContext<*>>.mapSubtitles(): Observable<TextResource> {
    return map { context -> context.toSubtitleInput() }
}

private fun RideContext<*>.toSubtitleInput(): TextResource {
    return when (val item = item) {
        is RideState.ActiveRideState -> {
            val ride = item.data
            RideStatusContext(
                rideStatus = item.status,
                now = now,
                timezone = ride.timeZone,
                pickupTimes = ScheduleTimeMapper.fromLocation(ride.pickup),
                location = ride.dropoff,
                dropoffTimes = ScheduleTimeMapper.fromLocation(ride.dropoff),
                progress = ride.progress,
                addressFormatter = addressFormatter,
                resources = resources
            ).subtitleFor()
        }

        else -> TextResource.of("")
    }
}

/**
 * Branches are tried in order, so the Delayed check with isDelayed must stay above the general
 * Waiting branch, or flagged waits would get the default subtitle. Unlike the card, Both shows a
 * pickup countdown here. ArrivalPending and Approaching get text only while progress is Counting
 * with a count above zero; otherwise they fall to the empty text.
 */
private fun RideStatusContext.subtitleFor(): TextResource = when {
    rideStatus == RideStatus.Ongoing.Queued -> TextResource.of(SubtitleStrings.scheduled)
    rideStatus == RideStatus.Ongoing.Active.Pickup || rideStatus == RideStatus.Ongoing.Active.Both -> TextResource.of(
        pickupSubtitle()
    )
    rideStatus == RideStatus.Ongoing.Active.Dropoff -> TextResource.of(dropoffSubtitle())

    rideStatus == RideStatus.Ongoing.Active.NoTimes -> TextResource.of(SubtitleStrings.pending)
    rideStatus == RideStatus.Ongoing.Active.Searching -> TextResource.of(SubtitleStrings.unknown)
    rideStatus is RideStatus.Ongoing.Waiting.Delayed && rideStatus.isDelayed -> TextResource.of(
        SubtitleStrings.flagged
    )

    rideStatus is RideStatus.Ongoing.Waiting -> TextResource.of(ResourceIds.defaultSubtitle)
    rideStatus == RideStatus.Ended.ArrivalPending && progress is RideProgress.Counting && progress.count > 0 -> TextResource.of(
        SubtitleStrings.arrivalPending
    )

    rideStatus == RideStatus.Ended.Approaching && progress is RideProgress.Counting && progress.count > 0 -> TextResource.of(
        SubtitleStrings.approaching
    )

    else -> TextResource.of("")
}

/**
 * The quantity used for plural selection is the single minute count or, for a range, its end,
 * while the label is the text inserted into the string. A 5 to 12 minute range therefore chooses
 * the plural for 12 and shows "5–12". Unknown times count as 1 minute.
 */
private fun RideStatusContext.pickupSubtitle(): String {
    val (value, label) = when (val pickup = pickupTimes) {
        is CallbackEvent.Exact -> {
            val mins = minutesUntil(pickup.time, now, timezone)
            mins to mins.toString()
        }

        is CallbackEvent.Range -> {
            val start = minutesUntil(pickup.estimate, now, timezone)
            val end = minutesUntil(pickup.range.endInclusive, now, timezone)
            end to formatRange(start, end)
        }

        CallbackEvent.Unknown -> {
            val mins = minutesUntil(now, now, timezone)
            mins to mins.toString()
        }
    }
    return resources.getQuantityString(Plurals.minutesRemaining, value, label)
}

private fun RideStatusContext.dropoffSubtitle(): String {
    val (value, label) = when (val dropoff = dropoffTimes) {
        is CallbackEvent.Exact -> {
            val mins = minutesUntil(dropoff.time, now, timezone)
            mins to mins.toString()
        }

        is CallbackEvent.Range -> {
            val start = minutesUntil(dropoff.estimate, now, timezone)
            val end = minutesUntil(dropoff.range.endInclusive, now, timezone)
            end to formatRange(start, end)
        }

        CallbackEvent.Unknown -> {
            val mins = minutesUntil(now, now, timezone)
            mins to mins.toString()
        }
    }
    // A Dropoff status needs a non-null dropoff location here; if it is null, !! throws a
    // NullPointerException.
    val dropoffAddress = location!!

    // The minute count selects the plural form, and the minutes label and formatted dropoff
    // address are the format arguments, in that order.
    val minutesString= resources.getQuantityString(Plurals.minutesAtLocation, value, label, addressFormatter.format(dropoffAddress))

    return minutesString
}
