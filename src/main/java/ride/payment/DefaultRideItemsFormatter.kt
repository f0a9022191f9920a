/*
 * Turns a ride booking into the short, styled text entries of a ride list item, and formats a
 * single ride time. formatItems picks a fixed set of four entries by filter type. Each entry is a
 * spanned string with a label part and a value part, each coloured with a colour resolved from the
 * context. An entry whose data is missing comes back as null after a warning is logged, so the
 * returned lists can hold nulls. Fares go through the injected money formatter, with estimated
 * fares flagged as such.
 */
package ride.payment

import billing.StringIds

import ixvilin.RideBooking

import app.time.TimeFormatter

import address.AddressFormatter

import paymentactions.FormatPaymentMethodAction
import paymentactions.FormatMoneyAction

import commonres.ResourceIds as PaymentResources
import design.ColorRes
import text.TextResource
import payment.FareRequest
import paymentmappers.PaymentMethodMapper
import com.dormeria.lib.api.v1.models.ApiRideFilterType as RideFilter
import rides.RideState
import util.combine

import logging.Logger
import logging.LogLevel

import android.content.Context
import android.text.SpannedString

import androidx.core.content.ContextCompat
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.color

import com.dormeria.lib.api.v1.models.ApiFareResponse
import com.dormeria.lib.api.v1.models.ApiLocation
import com.dormeria.lib.api.v1.models.RidePayment

import java.time.Duration
import java.time.Instant
import java.util.Locale

/**
 * The context resolves every string and colour, and the formatters turn times, addresses, money
 * and payment methods into text.
 */
internal class DefaultRideItemsFormatter(
    private val context: Context,
    private val timeFormatter: TimeFormatter,
    private val addressFormatter: AddressFormatter,
    private val paymentMethodFormatter: FormatPaymentMethodAction,
    private val moneyFormatter: FormatMoneyAction,
) : RideItemsFormatter {

    /**
     * Returns a List<CharSequence?> with four entries for each allowed filter. The payment,
     * status, pickup, scheduled-time and address entries may be null.
     */
    override fun formatItems(rideBooking: RideBooking, rideFilterType: RideFilter) =
        when (rideFilterType) {
            // error throws IllegalStateException, so callers must never pass the failed-payments
            // filter to this method.
            RideFilter.FAILED_PAYMENTS ->
                error("$rideFilterType should not be used here!")
            // Past rides show origin, destination, payment and status, in that order. Status is
            // null unless the payment failed or the ride was cancelled.
            RideFilter.PAST -> listOf(
                formatOrigin(rideBooking),
                formatDestination(rideBooking),
                formatPayment(rideBooking),
                formatStatus(rideBooking),
            )
            // Active rides show the early pickup time, the scheduled pickup time, the pickup
            // address and the payment, in that order.
            RideFilter.ACTIVE -> listOf(
                formatPickup(rideBooking),
                formatScheduledTime(rideBooking),
                formatAddressLine(rideBooking),
                formatPayment(rideBooking),
            )
        }

    /**
     * Uses the origin's time and falls back to the destination's. If both are null, it logs a
     * warning and returns an empty text instead of throwing.
     */
    override fun formatRideTime(rideBooking: RideBooking): TextResource {
        val time = rideBooking.origin.time
            ?: rideBooking.destination.time
        if (time == null) {
            logMissingTimes(rideBooking)
            return TextResource.of("")
        }
        // Uses the day-and-short-time format in the product's time zone. toString drops any
        // styling, so the result is plain text.
        val text = timeFormatter.format(
            time,
            rideBooking.product.timeZone,
            TimeFormatter.TimeFormat.DAY_SHORT_TIME,
        )
        return TextResource.of(text.toString())
    }

    /**
     * The label and a trailing space are in the label colour, and the origin's formatted address
     * is in the value colour.
     */
    private fun formatOrigin(rideBooking: RideBooking) =
        buildSpannedString {
            color(ContextCompat.getColor(context, ColorRes.labelColor)) {
                append(context.getString(StringIds.startLocationLabel))
                append(" ")
            }
            color(ContextCompat.getColor(context, ColorRes.valueColor)) {
                append(addressFormatter.format(rideBooking.origin))
            }
        }

    /**
     * Uses the same label-then-value layout as formatOrigin, but with the destination label and
     * address.
     */
    private fun formatDestination(rideBooking: RideBooking) =
        buildSpannedString {
            color(ContextCompat.getColor(context, ColorRes.labelColor)) {
                append(context.getString(StringIds.destinationLabel))
                append(" ")
            }
            color(ContextCompat.getColor(context, ColorRes.valueColor)) {
                append(addressFormatter.format(rideBooking.destination))
            }
        }

    /**
     * A failed payment is checked first, so a cancelled ride whose payment failed shows the
     * failed-payment label. The else branch returns null from the function before let runs, so no
     * empty span is built. Locale.ROOT keeps the upper-casing the same in every locale.
     */
    private fun formatStatus(rideBooking: RideBooking): CharSequence? {
        return when {
            rideBooking.failedPayment -> context.getString(StringIds.failedPaymentLabel)
                .uppercase(Locale.ROOT)
            rideBooking.state == RideState.CANCELLED -> context.getString(StringIds.cancelledLabel)
                .uppercase(Locale.ROOT)
            else -> return null
        }.let { statusText ->
            buildSpannedString {
                // The status text is bold and in the status colour, with no label part.
                color(ContextCompat.getColor(context, ColorRes.statusColor)) {
                    bold { append(statusText) }
                }
            }
        }
    }

    /**
     * When combine yields null, the missing pickup details are logged and this entry is null.
     */
    private fun formatPickup(rideBooking: RideBooking): CharSequence? =
        rideBooking.pickup.combine(rideBooking.pickup?.time) { location, time ->
            formatPickupTime(rideBooking, location, time)
        } ?: run {
            logMissingPickupDetails(rideBooking)
            null
        }

    /**
     * Example: a time of 10:00:00 with a pickup window of 300 seconds gives an imminent time of
     * 09:55:00. A missing window shifts by zero.
     */
    private fun formatPickupTime(
        rideBooking: RideBooking,
        location: ApiLocation,
        time: Instant,
    ): SpannedString {
        // Pickup time moved earlier by the location's offset in seconds.
        val imminentTime = time.minus(Duration.ofSeconds(location.pickupWindowSeconds ?: 0))
        // Uses the time-only format, with no day, in the product's time zone.
        return buildSpannedString {
            color(ContextCompat.getColor(context, ColorRes.labelColor)) {
                append(context.getString(StringIds.imminentTimeLabel))
                append(" ")
            }
            color(ContextCompat.getColor(context, ColorRes.valueColor)) {
                append(timeFormatter.format(imminentTime, rideBooking.product.timeZone, TimeFormatter.TimeFormat.TIME))
            }
        }
    }

    /**
     * Shows the unshifted pickup time, unlike formatPickupTime, which subtracts the pickup window.
     */
    private fun formatScheduledTime(rideBooking: RideBooking): CharSequence? =
        rideBooking.pickup?.time?.let { time ->
            buildSpannedString {
                color(ContextCompat.getColor(context, ColorRes.labelColor)) {
                    append(context.getString(StringIds.pickupTimeLabel))
                    append(" ")
                }
                color(ContextCompat.getColor(context, ColorRes.valueColor)) {
                    append(timeFormatter.format(time, rideBooking.product.timeZone, TimeFormatter.TimeFormat.TIME))
                }
            }
        } ?: run {
            logMissingPickupDetails(rideBooking)
            null
        }

    /**
     * Uses the pickup's address, not the origin's. A missing pickup logs its own warning, separate
     * from the pickup-details one.
     */
    private fun formatAddressLine(rideBooking: RideBooking): CharSequence? {
        val pickUp = rideBooking.pickup
        if (pickUp == null) {
            logMissingPickup(rideBooking)
            return null
        }
        return buildSpannedString {
            color(ContextCompat.getColor(context, ColorRes.labelColor)) {
                // The whole label, including the appended space, is lowercased with the device's
                // default locale, unlike the origin label, which keeps its case.
                append(context.getString(StringIds.startLocationLabel).plus(" ").lowercase(Locale.getDefault()))
            }
            color(ContextCompat.getColor(context, ColorRes.valueColor)) {
                append(addressFormatter.format(pickUp))
            }
        }
    }

    /**
     * None gives no payment entry. The two credits show only a state label, while a fare and a
     * person's credit show the formatted fare.
     */
    private fun formatPayment(rideBooking: RideBooking): CharSequence? =
        when (val payment = rideBooking.payment) {
            is RidePayment.CompanyCredit -> buildSpannedString {
                // Company credit shows no amount, only the other-payment state label in the label
                // colour.
                color(ContextCompat.getColor(context, ColorRes.labelColor)) {
                    append(context.getString(PaymentResources.otherPaymentStateLabel))
                }
            }
            is RidePayment.None -> null
            is RidePayment.CorporateCredit -> buildSpannedString {
                // Corporate credit shows only the payment state label in the label colour.
                color(ContextCompat.getColor(context, ColorRes.labelColor)) {
                    append(context.getString(PaymentResources.paymentStateLabel))
                }
            }
            is RidePayment.Fare -> buildSpannedString {
                color(ContextCompat.getColor(context, ColorRes.valueColor)) {
                    // The fare's TextResource is resolved against the context before it is
                    // appended as value text.
                    append(formatFare(moneyFormatter, payment.amount, payment.currency, payment.type).resolve(context))
                }
            }
            is RidePayment.PersonCredit -> buildSpannedString {
                color(ContextCompat.getColor(context, ColorRes.valueColor)) {
                    val price = formatFare(
                        moneyFormatter,
                        payment.amount,
                        payment.currency,
                        payment.type,
                    )
                    // When the mapper finds no known payment method, the name is an empty string,
                    // so the format string still gets both of its arguments.
                    val paymentMethodName =
                        PaymentMethodMapper.toPaymentMethod(payment.paymentMethod)?.let { paymentMethod ->
                            paymentMethodFormatter.format(paymentMethod)
                        } ?: ""
                    // The format resource receives the resolved price first and the method name
                    // second.
                    append(
                        context.getString(
                            PaymentResources.priceWithPaymentMethod,
                            price.resolve(context),
                            paymentMethodName,
                        )
                    )
                }
            }
        }

    /**
     * The estimate flag is true only for the ESTIMATE fare type. For example, amount 1250 with
     * type ESTIMATE becomes FareRequest(1250, currency) with flag true, and any other type passes
     * false.
     */
    private fun formatFare(
        moneyFormatter: FormatMoneyAction,
        amount: Int,
        currency: String,
        fareType: ApiFareResponse.Type,
    ) = moneyFormatter.format(
        FareRequest(
            amount,
            currency,
        ),
        fareType == ApiFareResponse.Type.ESTIMATE,
    )

    /**
     * isLoggable is checked first, so the message string is built only when WARN logging is on.
     * The booking itself is passed as the log's source.
     */
    private fun logMissingTimes(rideBooking: RideBooking) {
        Logger.run {
            if (isLoggable(LogLevel.WARN)) {
                warn(
                    this@DefaultRideItemsFormatter,
                    "Origin time as well as destination time is empty." +
                            "state=${rideBooking.state}, " +
                            "origin=${rideBooking.origin}, " +
                            "destination=${rideBooking.destination}",
                    null,
                )
            }
        }
    }

    /**
     * Called only by formatAddressLine, and it logs the ride id and state.
     */
    private fun logMissingPickup(rideBooking: RideBooking) {
        Logger.run {
            if (isLoggable(LogLevel.WARN)) {
                warn(
                    this@DefaultRideItemsFormatter,
                    "No pickup found. " +
                            "id=${rideBooking.rideId}, " +
                            "state=${rideBooking.state}",
                    null,
                )
            }
        }
    }

    /**
     * Shared by formatPickup and formatScheduledTime. It logs the whole pickup so the maintainer
     * can see whether the location or its time was missing.
     */
    private fun logMissingPickupDetails(rideBooking: RideBooking) {
        Logger.run {
            if (isLoggable(LogLevel.WARN)) {
                warn(
                    this@DefaultRideItemsFormatter,
                    "Pickup or pickup time is empty. " +
                            "id=${rideBooking.rideId}, " +
                            "state=${rideBooking.state}, " +
                            "pickup=${rideBooking.pickup}",
                    null,
                )
            }
        }
    }
}
