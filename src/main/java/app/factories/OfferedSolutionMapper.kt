/*
 * Turns each ride context into the list of hop items for its offered solution. Each hop gets a
 * title, formatted addresses, departure and arrival times, a span in minutes and any stop types.
 * The context's formatters and the ride's time zone are used for all text. States with no
 * solution, and idle states, both yield an empty list. Equal consecutive results are suppressed
 * before the list is emitted.
 */
package app.factories

import io.reactivex.rxjava3.core.Observable
import app.component.RideContext
import app.geo.Location
import app.hops.HopItem
import snackbar.SnackbarMessage
import app.ride.mapping.ApiMapping
import schedule.CallbackEvent
import schedule.ScheduleTimeMapper
import ride.RideState
import text.TextResource
import app.time.TimeFormatter
import app.util.component1
import app.util.toOptional
import app.vehicles.VehicleStrings
import com.dormeria.lib.api.v1.models.ApiLocation
import com.dormeria.lib.api.v1.models.ApiOfferedSolution
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Optional

/**
 * Emits an empty list when the active ride has no offered solution, because the early return
 * yields an empty Optional.
 */
fun Observable<RideContext<RideState>>.toHopItems(): Observable<List<HopItem>> =
    mapDistinctSolutions { state ->
        val solution = state.item.data.offeredSolution
            ?: return@mapDistinctSolutions Optional.empty()

        val items = solution.hops.map { hop ->
            val vehicle = hop.vehicle
            val low = hop.line

            // The vehicle wins over the line. With a line named "12" and direction "Central", both
            // go into hopDetailsFormat; with only one of them, that text is used alone; otherwise
            // the title is empty text.
            val title = when {
                vehicle != null -> TextResource.CREATOR.of(
                    VehicleStrings.vehicleFormat,
                    ApiMapping.vehicleName(vehicle),
                    vehicle.licensePlate.orEmpty()
                )
                low != null -> {
                    val primary = low.name
                    val secondary = low.direction
                    when {
                        primary != null && secondary != null -> TextResource.CREATOR.of(
                            SnackbarMessage.hopDetailsFormat,
                            primary,
                            secondary
                        )
                        primary != null -> TextResource.CREATOR.of(primary)
                        secondary != null -> TextResource.CREATOR.of(secondary)
                        else -> TextResource.CREATOR.of("")
                    }
                }
                else -> TextResource.CREATOR.of("")
            }

            // Without scheduled arrival times, the arrival is derived from the departure plus the hop duration.
            val arrivalString = when (hop.to.scheduledTimes) {
                emptyList<Instant>() -> {
                    ScheduleTimeMapper.fromLocation(hop.from)
                    // Example: a first departure at 10:00:00 plus 900 seconds from hop.duration gives
                    // an arrival of 10:15:00.
                    val departureInstant = hop.from.scheduledTimes
                        .firstOrNull()
                        ?.plusSeconds(hop.duration)
                    // With no first departure time the event stays Unknown, which formatTime
                    // renders as an empty string.
                    val scheduledTime = departureInstant?.let(CallbackEvent::Exact) ?: CallbackEvent.Unknown
                    formatTime(state, scheduledTime)
                }
                else -> formatTime(state, ScheduleTimeMapper.fromLocation(hop.to))
            }.toString()

            // Only DRT hops take stop types, read from the destination; a null stopTypes also
            // gives an empty list.
            val factStopType = if (hop.type == ApiOfferedSolution.Hop.Type.DRT) {
                hop.to.stopTypes
                    ?.let(ApiMapping::toStopTypes)
                    ?.toList() ?: emptyList()
            } else emptyList()


            HopItem(
                factStopOfFromAddress = formatLocation(state, hop.from).toString(),
                factStopOfFromTime = formatTime(state, ScheduleTimeMapper.fromLocation(hop.from)).toString(),
                from = hop.from.let { Location(it.lat, it.lng) },
                factStopOfFromName = hop.from.locationName,
                factStopOfToAddress = formatLocation(state, hop.to).toString(),
                factStopOfToTime = arrivalString,
                to = hop.to.let { Location(it.lat, it.lng) },
                factStopOfToName = hop.to.locationName,
                delayMinutes = computeDelayMinutes(hop),
                hopType = hop.type,
                title = title,
                vehicleType = ApiMapping.vehicleTypeOf(hop),
                direction = ApiMapping.directionOf(hop),
                factStopTypes = factStopType
            )
        }

        // A missing list from the solution is turned into an empty list by the map below, so
        // subscribers always receive a list.
        items.toOptional()
    }.map { (optionalItems) ->
        optionalItems ?: emptyList()
    }

/**
 * A solution received at most two hours before now still counts as fresh in isFresh.
 */
private val SOLUTION_MAX_AGE = Duration.of(2, ChronoUnit.HOURS)

/**
 * Idle states map to an empty Optional without calling the mapper. Active states are handed to the
 * mapper with a context narrowed to the active type. Equal consecutive results are dropped.
 */
private fun Observable<RideContext<RideState>>.mapDistinctSolutions(
    mapper: (RideContext<RideState.ActiveRideState>) -> Optional<List<HopItem>>,
) =
    map { state ->
        when (val item = state.item) {
            is RideState.IdleRideState -> Optional.empty()
            is RideState.ActiveRideState -> mapper(state.withItem(item))
        }
    }.distinctUntilChanged()

/**
 * True only when a token exists and either no receive time is known or the age is within two
 * hours. Received at 09:00 and checked at 11:00, the age equals the limit, which still passes; at
 * 11:00:01 the check fails.
 */
fun isFresh(token: String?, now: Instant, responseReceivedAt: Instant?) =
    token != null && (responseReceivedAt == null || Duration.between(responseReceivedAt, now) <= SOLUTION_MAX_AGE)

/**
 * Copies every field of the context except the item, so the mapper gets the same now, resources
 * and formatters with a narrower item type.
 */
private fun <T> RideContext<*>.withItem(item: T) = RideContext(
    item = item,
    now = now,
    resources = resources,
    timeFormatter = timeFormatter,
    timeRangeFormatter = timeRangeFormatter,
    addressFormatter = addressFormatter,
    formatMoneyAction = formatMoneyAction,
    formatPaymentMethodAction = formatPaymentMethodAction,
)

/**
 * Renders a hop endpoint through the context's address formatter.
 */
private fun formatLocation(state: RideContext<RideState.ActiveRideState>, location: ApiLocation) =
    state.addressFormatter.format(location)

/**
 * An exact time is shown as a time of day, and a range through the range formatter, both in the
 * ride's time zone. Any other event, such as Unknown, gives an empty string.
 */
private fun formatTime(
    state: RideContext<RideState.ActiveRideState>,
    callbackEstimate: CallbackEvent,
): CharSequence = when (callbackEstimate) {
    is CallbackEvent.Exact -> state.timeFormatter.format(
        time = callbackEstimate.time,
        zoneId = state.item.data.timeZone,
        style = TimeFormatter.TimeFormat.TIME
    )
    is CallbackEvent.Range -> state.timeRangeFormatter.formatRange(
        timeFrame = callbackEstimate.range,
        zoneId = state.item.data.timeZone
    )
    else -> ""
}

// Whole minutes between departure and arrival; an unknown departure or arrival falls back to the hop duration.
private fun computeDelayMinutes(hop: ApiOfferedSolution.Hop): Int {
    // A range contributes its estimate. Instant.MIN falls on a whole minute, so truncation leaves
    // it equal to the sentinel checked below.
    val adjustedStart = when (val startTime = hop.from.let(ScheduleTimeMapper::fromLocation)) {
        CallbackEvent.Unknown -> Instant.MIN
        is CallbackEvent.Range -> startTime.estimate
        is CallbackEvent.Exact -> startTime.time
    }.truncatedTo(ChronoUnit.MINUTES)

    // Example: a start of 10:00:40 and an exact end of 10:12:10 truncate to 10:00 and 10:12,
    // giving 12.
    val adjustedEnd = when (val endTime = hop.to.let(ScheduleTimeMapper::fromLocation)) {
        CallbackEvent.Unknown -> adjustedStart.plusSeconds(hop.duration)
        is CallbackEvent.Range -> endTime.estimate
        is CallbackEvent.Exact -> endTime.time
    }.truncatedTo(ChronoUnit.MINUTES)

    // An unknown start with a duration of 900 seconds returns 15, whatever the end holds.
    if (adjustedStart == Instant.MIN) return Duration.ofSeconds(hop.duration).toMinutes().toInt()
    return Duration.between(adjustedStart, adjustedEnd).toMinutes().toInt()
}
