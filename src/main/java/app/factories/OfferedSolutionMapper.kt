package app.factories

import Lh.o_2
import app.component.RideContext
import app.geo.Location
import app.hops.HopItem
import app.messages.SnackbarMessage
import app.model.ApiMapping
import app.model.CallbackEvent
import app.model.ScheduleTimeMapper
import app.ride.RideState
import app.text.TextResource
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
 * Idle states and active rides without an offered solution both end up as an empty list.
 */
fun o_2<RideContext<RideState>>.toHopItems(): o_2<List<HopItem>> =
    mapDistinctSolutions { state ->
        val solution = state.item.rideData.offeredSolution
            ?: return@mapDistinctSolutions Optional.empty()

        val items = solution.e().map { hop ->
            val vehicle = hop.h()
            val low = hop.b()

            // Precedence: vehicle, then both texts joined with hopDetailsFormat, then whichever
            // text exists, else EMPTY.
            val title = when {
                vehicle != null -> TextResource.CREATOR.formatted(
                    VehicleStrings.vehicleFormat,
                    ApiMapping.vehicleName(vehicle),
                    vehicle.d()
                )
                low != null -> {
                    val primary = low.b()
                    val secondary = low.a()
                    when {
                        primary != null && secondary != null -> TextResource.CREATOR.formatted(
                            SnackbarMessage.hopDetailsFormat,
                            primary,
                            secondary
                        )
                        primary != null -> TextResource.CREATOR.fromText(primary)
                        secondary != null -> TextResource.CREATOR.fromText(secondary)
                        else -> TextResource.EMPTY
                    }
                }
                else -> TextResource.EMPTY
            }

            // Without scheduled arrival times, the arrival is derived from the departure plus the hop duration.
            val arrivalString = when (hop.e().f()) {
                // Matches only an empty list, because when compares its subject with equals.
                emptyList<Instant>() -> {
                    ScheduleTimeMapper.from(hop.d())
                    // Example: a first departure at 10:00:00 plus 900 seconds from hop.c() gives
                    // an arrival of 10:15:00.
                    val departureInstant = hop.d().f()
                        .firstOrNull()
                        ?.plusSeconds(hop.c())
                    // With no departure time the result is None, which formatTime renders as an
                    // empty string.
                    val scheduledTime = departureInstant?.let(CallbackEvent::Exact) ?: CallbackEvent.None
                    formatTime(state, scheduledTime)
                }
                else -> formatTime(state, ScheduleTimeMapper.from(hop.e()))
            }.toString()

            // Stop types are read only for DRT hops; other hops and missing data give an empty
            // list.
            val factStopType = if (hop.g() == ApiOfferedSolution.Hop.a_2.DRT) {
                hop.e().k()?.m()
                    ?.let(ApiMapping::toStopTypes)
                    ?.toList() ?: emptyList()
            } else emptyList()


            HopItem(
                factStopOfFromAddress = formatLocation(state, hop.d()).toString(),
                factStopOfFromTime = formatTime(state, ScheduleTimeMapper.from(hop.d())).toString(),
                from = hop.d().let { Location(it.g(), it.h()) },
                factStopOfFromName = hop.d().l(),
                factStopOfToAddress = formatLocation(state, hop.e()).toString(),
                factStopOfToTime = arrivalString,
                to = hop.e().let { Location(it.g(), it.h()) },
                factStopOfToName = hop.e().l(),
                delayMinutes = computeDelayMinutes(hop),
                hopType = hop.g(),
                title = title,
                vehicleType = ApiMapping.vehicleTypeOf(hop),
                direction = ApiMapping.directionOf(hop),
                factStopTypes = factStopType
            )
        }

        items.toOptional()
    }.U { (optionalItems) ->
        optionalItems ?: emptyList()
    }

/**
 * Solutions received more than two hours ago are stale for isFresh.
 */
private val SOLUTION_MAX_AGE = Duration.of(2, ChronoUnit.HOURS)

private fun o_2<RideContext<RideState>>.mapDistinctSolutions(
    mapper: (RideContext<RideState.ActiveRideState>) -> Optional<List<HopItem>>,
) =
    U { state ->
        when (val item = state.item) {
            is RideState.IdleRideState -> Optional.empty()
            is RideState.ActiveRideState -> mapper(state.withItem(item))
        }
    }.u()

/**
 * A token is required. A missing receipt time counts as fresh, and an age of exactly two hours is
 * still fresh.
 */
fun isFresh(token: String?, now: Instant, responseReceivedAt: Instant?) =
    token != null && (responseReceivedAt == null || Duration.between(responseReceivedAt, now) <= SOLUTION_MAX_AGE)

/**
 * Copies every context field except item, narrowing the item type for the mapper.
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

private fun formatLocation(state: RideContext<RideState.ActiveRideState>, location: ApiLocation) =
    state.addressFormatter.format(location)

/**
 * Any estimate other than Exact or Range renders as an empty string.
 */
private fun formatTime(
    state: RideContext<RideState.ActiveRideState>,
    callbackEstimate: CallbackEvent,
): CharSequence = when (callbackEstimate) {
    is CallbackEvent.Exact -> state.timeFormatter.format(
        instant = callbackEstimate.time,
        timeZone = state.item.rideData.timeZone,
        format = TimeFormatter.TimeFormat.TIME
    )
    is CallbackEvent.Range -> state.timeRangeFormatter.format(
        timeRange = callbackEstimate.range,
        timeZone = state.item.rideData.timeZone
    )
    else -> ""
}

// Whole minutes between departure and arrival; an unknown arrival falls back to the hop duration.
private fun computeDelayMinutes(hop: ApiOfferedSolution.Hop): Int {
    val adjustedStart = when (val startTime = hop.d().let(ScheduleTimeMapper::from)) {
        CallbackEvent.None -> Instant.MIN
        is CallbackEvent.Range -> startTime.estimate
        is CallbackEvent.Exact -> startTime.time
    }.truncatedTo(ChronoUnit.MINUTES)

    // Both ends are cut to whole minutes: 10:00:59 to 10:01:01 counts as 1 minute. Without an
    // arrival, a start of 10:00:40 with 600 seconds becomes 10:10, giving 10.
    val adjustedEnd = when (val endTime = hop.e().let(ScheduleTimeMapper::from)) {
        CallbackEvent.None -> adjustedStart.plusSeconds(hop.c())
        is CallbackEvent.Range -> endTime.estimate
        is CallbackEvent.Exact -> endTime.time
    }.truncatedTo(ChronoUnit.MINUTES)

    // An end before the start yields a negative value; toMinutes drops partial minutes.
    return Duration.between(adjustedStart, adjustedEnd).toMinutes().toInt()
}
