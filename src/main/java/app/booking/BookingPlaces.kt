/*
 * Formatting helpers for booking sheets covering places, steps, passengers, money and times.
 * priceText divides amount by 100.0 and formats the result in the default locale with the money's
 * currency, so an amount of 1250 becomes 12.50 before the symbol is added. Currency.getInstance
 * throws IllegalArgumentException for an unknown currency code. timeText falls back to the system
 * zone when the product gives none.
 */
package app.booking

import app.location.Location
import booking.Booking
import booking.model.Step
import com.dormeria.R
import domain.Passenger
import com.dormeria.lib.api.v1.models.ApiMoney
import java.text.NumberFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Currency
import java.util.Locale
import text.TextResource

/** A place as the booking names it: a known place by its name, a map position by its coordinates. */
internal fun Location.toKnownLocation(): Location.KnownLocation =
    this as? Location.KnownLocation ?: Location.KnownLocation(point, String.format(Locale.ROOT, "%.5f, %.5f", point.latitude, point.longitude))

/**
 * A null location shows the booking_no_place string. Locale.ROOT in toKnownLocation keeps a dot as
 * the decimal mark, so latitude 52.52 and longitude 13.405 read 52.52000, 13.40500 in any locale.
 */
internal fun Location?.placeText(): TextResource =
    this?.let { TextResource.of(it.toKnownLocation().name) } ?: TextResource.of(R.string.booking_no_place)

/** The nearest earlier step of that kind: where a tap goes back to, or what was chosen there. */
internal inline fun <reified S : Step> Step.back(): S? =
    generateSequence(previous) { it.previous }.filterIsInstance<S>().firstOrNull()

/** The passengers of the ride: those chosen, else one of the product's first passenger type. */
internal fun Booking.ridePassengers(): List<Passenger> = passengers.ifEmpty {
    // Runs only when no passengers are chosen. A missing product, missing constraints or an empty
    // passenger type list yields an empty list rather than a default passenger.
    listOfNotNull(product?.constraints?.passengerTypes?.firstOrNull()?.let { Passenger(it) })
}

/** A price as the sheets show it, in the money's currency. */
internal fun ApiMoney.priceText(): String =
    NumberFormat.getCurrencyInstance().also { it.currency = Currency.getInstance(currency) }.format(amount / 100.0)

/** A time of the ride as the sheets show it: the time of day in the product's [zone], where its time was chosen. */
internal fun Instant.timeText(zone: ZoneId?): String =
    DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(atZone(zone ?: ZoneId.systemDefault()))
