/*
 * Builds the backend ride requests from a Booking. All the fields are mapped in toInquiryRequest,
 * and toRideRequest copies its result, so both carry the same places, time, passengers, options
 * and note. Both are null when the product, the origin or the destination is missing.
 */
package app.booking

import app.location.Location
import app.rideoptions.RideOption
import app.trip.TripPoint
import app.trip.toInstant
import booking.Booking
import com.dormeria.lib.api.v1.models.ApiLocation
import com.dormeria.lib.api.v1.models.ApiOption
import com.dormeria.lib.api.v1.models.ApiRideInquiryRequest
import com.dormeria.lib.api.v1.models.ApiRideRequest
import domain.toApiPassengerSelection
import java.time.Instant

/** The ride inquiry for the booking so far: its product, places, time, passengers and options. */
internal fun Booking.toInquiryRequest(): ApiRideInquiryRequest? {
    val origin = route.origin ?: return null
    val destination = route.destination ?: return null
    // Both stops get the booking time in the product's time zone: as departure for the origin and
    // as arrival for the destination. Without a time, both times are null.
    return ApiRideInquiryRequest(
        productId = product?.id ?: return null,
        origin = origin.toApiLocation(time?.toInstant(TripPoint.Departure, product.timeWindow.timeZone)),
        destination = destination.toApiLocation(time?.toInstant(TripPoint.Arrival, product.timeWindow.timeZone)),
        passengerSelection = ridePassengers().map { it.toApiPassengerSelection() },
        options = options.mapNotNull { it.toApiOption() },
        driverNote = driverNote,
    )
}

/** The ride to create for the booking, as inquired. */
internal fun Booking.toRideRequest(): ApiRideRequest? = toInquiryRequest()?.let {
    ApiRideRequest(it.productId, it.origin, it.destination, it.passengerSelection, it.options, it.driverNote)
}

private fun Location.toApiLocation(time: Instant?): ApiLocation {
    val known = toKnownLocation()
    // The name and station id come from the known location; the coordinates come from the raw
    // point.
    return ApiLocation(lat = point.latitude, lng = point.longitude, locationName = known.name, time = time, stationId = known.id)
}

/** A chosen option as the backend takes it; an option without a value (or off) is left out. */
private fun RideOption.toApiOption(): ApiOption? = when (this) {
    is RideOption.BooleanOption -> if (value == true) ApiOption(key, 1) else null
    is RideOption.IntegerOption -> value?.takeIf { it > 0 }?.let { ApiOption(key, it) }
    is RideOption.StringOption -> value?.takeIf { it.isNotBlank() }?.let { ApiOption(key, 1, it) }
}
