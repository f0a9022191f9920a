package ride.payment

import billing.StringIds

import ixvilin.RideBooking

import app.time.TimeFormatter

import address.AddressFormatter

import formatting.FormatPaymentMethodAction
import formatting.FormatMoneyAction

import paymentresources.PaymentResources
import design.ColorRes
import textresources.TextResource
import pricing.FareRequest
import paymentmethods.PaymentMethodMapper
import rides.RideFilter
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
import com.dormeria.lib.api.v1.models.d_2

import java.time.Duration
import java.time.Instant
import java.util.Locale

/**
 * Builds the text lines for a ride booking. Labels use labelColor and values use valueColor.
 */
internal class DefaultRideItemsFormatter(
    private val context: Context,
    private val timeFormatter: TimeFormatter,
    private val addressFormatter: AddressFormatter,
    private val paymentMethodFormatter: FormatPaymentMethodAction,
    private val moneyFormatter: FormatMoneyAction,
) : RideItemsFormatter {

    /**
     * Both lists always hold four entries, but an entry is null when its data is missing, so
     * callers get gaps rather than a shorter list.
     */
    override fun formatItems(rideBooking: RideBooking, rideFilterType: RideFilter) =
        when (rideFilterType) {
            // Passing FAILED_PAYMENTS throws IllegalStateException, so this filter must never
            // reach here.
            RideFilter.FAILED_PAYMENTS ->
                error("$rideFilterType should not be used here!")
            RideFilter.PAST -> listOf(
                formatOrigin(rideBooking),
                formatDestination(rideBooking),
                formatPayment(rideBooking),
                formatStatus(rideBooking),
            )
            RideFilter.ACTIVE -> listOf(
                formatPickup(rideBooking),
                formatScheduledTime(rideBooking),
                formatAddressLine(rideBooking),
                formatPayment(rideBooking),
            )
        }

    /**
     * Uses the origin's o() value and falls back to the destination's. If both are null, it logs a
     * warning and returns TextResource.EMPTY instead of throwing.
     */
    override fun formatRideTime(rideBooking: RideBooking): TextResource {
        val time = rideBooking.origin.o()
            ?: rideBooking.destination.o()
        if (time == null) {
            logMissingTimes(rideBooking)
            return TextResource.EMPTY
        }
        val text = timeFormatter.format(
            time,
            rideBooking.product.zoneId,
            TimeFormatter.Style.DAY_SHORT_TIME,
        )
        return TextResource.of(text.toString())
    }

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
     * A failed payment wins over a cancelled state. The early return skips the let, so other
     * bookings get null rather than an empty span. Locale.ROOT keeps the uppercasing independent
     * of the device locale.
     */
    private fun formatStatus(rideBooking: RideBooking): CharSequence? =
        when {
            rideBooking.isFailedPayment -> context.getString(StringIds.failedPaymentLabel)
                .uppercase(Locale.ROOT)
            rideBooking.state == RideState.CANCELLED -> context.getString(StringIds.cancelledLabel)
                .uppercase(Locale.ROOT)
            else -> return null
        }.let { statusText ->
            buildSpannedString {
                color(ContextCompat.getColor(context, ColorRes.statusColor)) {
                    bold { append(statusText) }
                }
            }
        }

    /**
     * When combine yields null, the gap is logged and this entry is null.
     */
    private fun formatPickup(rideBooking: RideBooking): CharSequence? =
        rideBooking.pickup.combine(rideBooking.pickup?.o()) { location, time ->
            formatPickupTime(rideBooking, location, time)
        } ?: run {
            logMissingPickupDetails(rideBooking)
            null
        }

    /**
     * Example: an o() time of 10:00:00 with q() = 300 gives an imminent time of 09:55:00. A null
     * q() shifts by zero.
     */
    private fun formatPickupTime(
        rideBooking: RideBooking,
        location: ApiLocation,
        time: Instant,
    ): SpannedString {
        // Pickup time moved earlier by the location's offset in seconds.
        val imminentTime = time.minus(Duration.ofSeconds(location.q() ?: 0))
        return buildSpannedString {
            color(ContextCompat.getColor(context, ColorRes.labelColor)) {
                append(context.getString(StringIds.imminentTimeLabel))
                append(" ")
            }
            color(ContextCompat.getColor(context, ColorRes.valueColor)) {
                append(timeFormatter.format(imminentTime, rideBooking.product.zoneId, TimeFormatter.Style.TIME))
            }
        }
    }

    /**
     * Shows the unshifted pickup o() value, unlike formatPickupTime, which subtracts q() seconds.
     */
    private fun formatScheduledTime(rideBooking: RideBooking): CharSequence? =
        rideBooking.pickup?.o()?.let { time ->
            buildSpannedString {
                color(ContextCompat.getColor(context, ColorRes.labelColor)) {
                    append(context.getString(StringIds.pickupTimeLabel))
                    append(" ")
                }
                color(ContextCompat.getColor(context, ColorRes.valueColor)) {
                    append(timeFormatter.format(time, rideBooking.product.zoneId, TimeFormatter.Style.TIME))
                }
            }
        } ?: run {
            logMissingPickupDetails(rideBooking)
            null
        }

    /**
     * A missing pickup is logged and yields null. The label is lowercased with the default locale,
     * unlike the ROOT-uppercased status.
     */
    private fun formatAddressLine(rideBooking: RideBooking): CharSequence? {
        val pickUp = rideBooking.pickup
        if (pickUp == null) {
            logMissingPickup(rideBooking)
            return null
        }
        return buildSpannedString {
            color(ContextCompat.getColor(context, ColorRes.labelColor)) {
                append(context.getString(StringIds.startLocationLabel).plus(" ").lowercase(Locale.getDefault()))
            }
            color(ContextCompat.getColor(context, ColorRes.valueColor)) {
                append(addressFormatter.format(pickUp))
            }
        }
    }

    /**
     * d_3 gives no payment entry. e_2 and c_2 show only a state label, while a_2 and b_2 show the
     * formatted fare.
     */
    private fun formatPayment(rideBooking: RideBooking): CharSequence? =
        when (val payment = rideBooking.payment) {
            is d_2.e_2 -> buildSpannedString {
                color(ContextCompat.getColor(context, ColorRes.labelColor)) {
                    append(context.getString(PaymentResources.otherPaymentStateLabel))
                }
            }
            is d_2.d_3 -> null
            is d_2.c_2 -> buildSpannedString {
                color(ContextCompat.getColor(context, ColorRes.labelColor)) {
                    append(context.getString(PaymentResources.paymentStateLabel))
                }
            }
            is d_2.a_2 -> buildSpannedString {
                color(ContextCompat.getColor(context, ColorRes.valueColor)) {
                    // b() goes in as amount, a() as currency and c() as fare type.
                    append(formatFare(moneyFormatter, payment.b(), payment.a(), payment.c()).resolve(context))
                }
            }
            is d_2.b_2 -> buildSpannedString {
                color(ContextCompat.getColor(context, ColorRes.valueColor)) {
                    // For b_2, c() is the amount and d() the fare type; b() is used for the
                    // payment method instead.
                    val price = formatFare(
                        moneyFormatter,
                        payment.c(),
                        payment.a(),
                        payment.d(),
                    )
                    // If toPaymentMethod returns null, the name falls back to an empty string, so
                    // the price string still fills both slots.
                    val paymentMethodName =
                        PaymentMethodMapper.toPaymentMethod(payment.b())?.let { paymentMethod ->
                            paymentMethodFormatter.format(paymentMethod).resolve(context)
                        } ?: ""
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
     * Passes true to the money formatter only for ESTIMATE, and false for every other fare type.
     */
    private fun formatFare(
        moneyFormatter: FormatMoneyAction,
        amount: Int,
        currency: String,
        fareType: ApiFareResponse.a_2,
    ) = moneyFormatter.format(
        FareRequest(
            amount,
            currency,
        ),
        fareType == ApiFareResponse.a_2.ESTIMATE,
    )

    /**
     * The isLoggable check means the message string is only built when WARN is enabled.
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
     * Shared by formatPickup and formatScheduledTime, so one ACTIVE booking can log this twice.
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
