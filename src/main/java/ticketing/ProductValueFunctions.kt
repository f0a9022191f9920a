/*
 * Reads and updates ProductValue subtypes through extension functions. getValue unwraps each
 * subtype into a plain value, and for a date-time value it joins the stored date with the chosen
 * hours and minutes. withLocation, withTime and withEpochDate return a changed copy only when the
 * slug matches; otherwise they return the receiver unchanged. withDate and withValue instead fail
 * through error when given a subtype or value type they do not handle.
 */
package ticketing

import app.calrivik.Constants
import app.time.TimeFormatter
import app.time.TimeFormatter.TimeFormat
import app.time.TimeProvider
import com.dormeria.lib.api.v1.models.ApiPoint
import app.geo.GeoPoint
import app.location.Location
import text.TextResource
import java.time.Instant
import java.time.ZoneId

fun ProductValue.getValue(): Any? {
    return when (this) {
        is ProductValue.BooleanValue -> value
        is ProductValue.DateTimeValue -> {
            // Applies the selected time of day to the selected date
            val (hours, minutes) = timePair ?: return null
            // Returns null if either the time pair or the instant is missing. For example, an
            // instant at 14:05:30 in zoneId with timePair (9, 30) gives the same day at 09:30:30,
            // because the seconds are not reset.
            val zdt = instant?.atZone(zoneId) ?: return null
            return zdt.withHour(hours).withMinute(minutes).toInstant()
        }
        is ProductValue.FloatValue -> value
        is ProductValue.IntValue -> value
        is ProductValue.LocationValue -> value
        is ProductValue.OptionValue -> selectedOption?.value
        is ProductValue.StringValue -> value
        is ProductValue.ZoneDateValue -> instant
    }
}

/**
 * Inside each branch, the smart-cast subtype's own zoneId member takes precedence over this
 * extension, so the call does not recurse. Any other subtype throws IllegalStateException.
 */
val ProductValue.zoneId: ZoneId
    get() = when (this) {
        is ProductValue.DateTimeValue -> zoneId
        is ProductValue.ZoneDateValue -> zoneId
        else -> error("ZoneId is not available for ${this::class}")
    }

val ProductValue.instant: Instant?
    get() = when (this) {
        is ProductValue.DateTimeValue -> instant
        is ProductValue.ZoneDateValue -> instant
        else -> error("ZoneId is not available for ${this::class}")
    }

val ProductValue.timePair: Pair<Int, Int>?
    get() = when (this) {
        is ProductValue.DateTimeValue -> timePair
        else -> error("ZoneId is not available for ${this::class}")
    }

fun ProductValue.withLocation(
    slug: String,
    location: Location,
): ProductValue {
    if (this !is ProductValue.LocationValue || this.slug != slug) return this
    // Builds the API point from the location's coordinates and keeps the location and its display
    // text alongside it.
    return copy(value = ApiPoint(location.point.latitude, location.point.longitude), location = location, locationText = location.let { toLocationText(it) })
}

fun ProductValue.withTime(
    timeProvider: TimeProvider,
    timeFormatter: TimeFormatter,
    slug: String,
    hours: Int,
    minutes: Int,
): ProductValue {
    if (this is ProductValue.DateTimeValue && this.slug == slug) {
        // An existing instant is kept as is; the new hours and minutes go into timePair and the
        // time text, and are applied by getValue. Without an instant, today in zoneId is used.
        val value = instant ?: timeProvider.currentInstant().atZone(zoneId).withHour(hours).withMinute(minutes).toInstant()
        return copy(
            instant = value,
            timePair = Pair(hours, minutes),
            timeText = timeFormatter.format(value.atZone(zoneId).withHour(hours).withMinute(minutes).toInstant(), zoneId, TimeFormat.TIME).toString(),
        )
    }
    return this
}

fun ProductValue.withEpochDate(
    timeFormatter: TimeFormatter,
    slug: String,
    epochMillis: Long,
): ProductValue {
    // The slug check runs first, so a value whose slug does not match is returned unchanged before
    // zoneId or withDate could throw for a subtype that has no date.
    if (this.slug != slug) return this
    // epochMillis counts milliseconds since the Unix epoch, and the date text is formatted in the
    // value's own zone.
    val instant = Instant.ofEpochMilli(epochMillis)
    val dateText = timeFormatter.format(instant, zoneId, TimeFormat.DATE_SHORT_OR_TODAY).toString()
    return withDate(instant, dateText)
}

fun ProductValue.withDate(
    date: Instant,
    dateText: String,
): ProductValue =
    when (this) {
        is ProductValue.ZoneDateValue -> copy(instant = date, dateText = dateText)
        is ProductValue.DateTimeValue -> copy(instant = date, dateText = dateText)
        else -> error("Try to put a ${date::class} with value ${getValue()} to an ${this::class} which is not supported...")
    }

/**
 * The argument's type must match the subtype, such as Int for IntValue or Float for FloatValue.
 * The date subtypes always reach the error, so dates have to be set through withDate or withTime.
 */
fun ProductValue.withValue(value: Any): ProductValue {
    when (this) {
        is ProductValue.BooleanValue -> if (value is Boolean) return copy(value = value)
        is ProductValue.IntValue -> if (value is Int) return copy(value = value)
        is ProductValue.FloatValue -> if (value is Float) return copy(value = value)
        is ProductValue.OptionValue -> if (value is ProductValue.OptionValue.OptionItem && this.options.contains(value)) {
            return copy(selectedOption = value)
        }
        is ProductValue.StringValue -> if (value is String) return copy(value = value)
        is ProductValue.LocationValue -> if (value is GeoPoint) return copy(value = ApiPoint(value.latitude, value.longitude))
        else -> {}
    }

    error("Try to put a ${value::class} with value $value to an ${this::class} which is not supported...")
}

/**
 * A KnownLocation shows its own name, and any other Location shows the shared current-location
 * text.
 */
private fun toLocationText(
    location: Location,
) = when (location) {
    is Location.KnownLocation -> TextResource.of(location.name)
    else -> TextResource.of(Constants.currentLocationText)
}
