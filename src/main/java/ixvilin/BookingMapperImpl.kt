/*
 * Turns ride bookings and ride series bookings into the display items of a booking list. Only
 * mapRideBooking and mapSeries are public; each passes the booking through private helpers that
 * build one text field apiece. Times are formatted in the product's time zone, addresses by the
 * injected address formatter, and payments through the money and payment-method actions. The class
 * keeps no mutable state, so calls can come in any order. When a booking has neither an origin
 * time nor a destination time, the time helpers log a warning and return early with a resource
 * built from an empty string.
 */
package ixvilin

import address.AddressFormatter
import com.dormeria.lib.api.v1.models.ApiFareResponse
import com.dormeria.lib.api.v1.models.RidePayment
import logging.LogLevel
import logging.Logger
import paymentactions.FormatMoneyAction
import paymentactions.FormatPaymentMethodAction
import paymentmappers.PaymentMethodMapper
import payment.FareRequest
import commonres.ResourceIds
import rides.RideState
import billing.StringIds
import text.TextResource
import app.time.TimeFormatter
import app.time.TimeFormatter.TimeFormat

public class BookingMapperImpl(
    private val timeFormatter: TimeFormatter,
    private val addressFormatter: AddressFormatter,
    private val formatPaymentMethodAction: FormatPaymentMethodAction,
    private val formatMoneyAction: FormatMoneyAction,
) : BookingMapper {

    /**
     * The failed-payment check comes first, so a cancelled ride whose payment also failed shows
     * the failed-payment label. Any other ride gets null, meaning no error label.
     */
    private fun statusLabel(rideBooking: RideBooking): TextResource? = when {
        rideBooking.failedPayment -> TextResource.of(StringIds.failed_payment)
        rideBooking.state == RideState.CANCELLED -> TextResource.of(StringIds.ride_cancelled)
        else -> null
    }

    private fun formatFare(formatMoneyAction: FormatMoneyAction, amount: Int, currency: String, fareType: ApiFareResponse.Type): TextResource {
        // Only ESTIMATE fares pass true as the second argument to format; every other fare type
        // passes false.
        val feeLabel = fareType == ApiFareResponse.Type.ESTIMATE
        return formatMoneyAction.format(FareRequest(amount, currency), feeLabel)
    }

    private fun formatBookingTime(rideBooking: RideBooking): TextResource {
        return (
            rideBooking.run { origin.time ?: destination.time } ?: run {
                logMissingBookingTime(rideBooking)
                return TextResource.of("")
            }
        ).let { bookingTime ->
            val dayAwareBookedTime = timeFormatter.format(
                bookingTime,
                rideBooking.product.timeZone,
                TimeFormat.DAY_SHORT_TIME,
            )
            TextResource.of(dayAwareBookedTime.toString())
        }
    }

    private fun formatSeriesDates(rideSeriesBooking: RideSeriesBooking): TextResource {
        // The first occurrence comes from the origin time, falling back to the destination time.
        // If both are missing, the function logs and exits before any formatting.
        val firstOccurrenceTime = rideSeriesBooking.origin.time
            ?: rideSeriesBooking.destination.time ?: run {
                logMissingSeriesTime(rideSeriesBooking)
                return TextResource.of("")
            }

        // The first and last dates use DAY_MONTH and the time uses TIME, so the title reads as a
        // date range plus one time of day.
        val firstOccurrence = timeFormatter.format(firstOccurrenceTime, rideSeriesBooking.product.timeZone, TimeFormat.DAY_MONTH).toString()
        // With no further dates left, the first occurrence is also the last.
        val lastOccurrence = rideSeriesBooking.dates.maxOrNull()?.let { timeFormatter.formatLocalDate(it, rideSeriesBooking.product.timeZone, TimeFormat.DAY_MONTH).toString() } ?: firstOccurrence
        // The time of day comes from the first occurrence only, so the title shows the same time
        // for every date in the series.
        val time = timeFormatter.format(firstOccurrenceTime, rideSeriesBooking.product.timeZone, TimeFormat.TIME).toString()

        return TextResource.of(
            resId = StringIds.from_to_time,
            firstOccurrence, lastOccurrence, time,
        )
    }

    /**
     * Returns null for RidePayment.None, which leaves the item without a payment line.
     */
    private fun formatPayment(rideBooking: RideBooking): TextResource? {
        return when (val payment = rideBooking.payment) {
            RidePayment.None -> null
            RidePayment.CompanyCredit -> TextResource.of(ResourceIds.status_company_credit)
            RidePayment.CorporateCredit -> TextResource.of(ResourceIds.status_corporate_credit)
            is RidePayment.Fare -> formatFare(formatMoneyAction, payment.amount, payment.currency, payment.type)
            is RidePayment.PersonCredit -> {
                val amount = formatFare(formatMoneyAction, payment.amount, payment.currency, payment.type)
                // If the mapper returns null for the payment method, orEmpty supplies the method
                // text, so the amount is still shown.
                val paymentMethod = PaymentMethodMapper.toPaymentMethod(payment.paymentMethod)?.let {
                    formatPaymentMethodAction.format(it)
                }.orEmpty()
                TextResource.of(ResourceIds.status_person_credit, amount, paymentMethod)
            }
        }
    }

    // The series' first ride is not part of its further dates, so it is counted on top.
    private fun formatRideCount(rideSeriesBooking: RideSeriesBooking): TextResource {
        // For example, a series with 3 further dates yields a count of 4.
        return TextResource.of(StringIds.format_ride_count, rideSeriesBooking.dates.size + 1)
    }

    /**
     * Uses the same time choice and early exit as formatBookingTime, only with MONTH_YEAR. A ride
     * with no times therefore logs twice per mapRideBooking call, once for the title and once for
     * the header.
     */
    private fun formatMonthYear(rideBooking: RideBooking): TextResource {
        return (
            rideBooking.run { origin.time ?: destination.time }
                ?: run {
                    logMissingBookingTime(rideBooking)
                    return TextResource.of("")
                }
            ).let { bookingTime ->
                val dayAwareBookedTime = timeFormatter.format(
                    bookingTime,
                    rideBooking.product.timeZone,
                    TimeFormat.MONTH_YEAR,
                )
                return TextResource.of(dayAwareBookedTime.toString())
            }
    }

    private fun logMissingBookingTime(rideBooking: RideBooking) {
        val logger = Logger
        // The level check comes first, so the message string is built only when WARN output is
        // enabled.
        if (logger.isLoggable(LogLevel.WARN)) {
            logger.warn(
                rideBooking,
                "Origin time as well as destination time is empty for ride booking." +
                    "id=${rideBooking.rideId} " +
                    "state=${rideBooking.state}, " +
                    "origin=${rideBooking.origin}, " +
                    "destination=${rideBooking.destination}",
                null,
            )
        }
    }

    private fun logMissingSeriesTime(rideSeriesBooking: RideSeriesBooking) {
        val logger = Logger
        if (logger.isLoggable(LogLevel.WARN)) {
            logger.warn(
                rideSeriesBooking,
                "Origin time as well as destination time is empty for ride series booking." +
                    "id=${rideSeriesBooking.id} " +
                    "origin=${rideSeriesBooking.origin}, " +
                    "destination=${rideSeriesBooking.destination}",
                null,
            )
        }
    }

    /**
     * The title is the date range with a time, and the summary is the ride count. The options set
     * is passed through unchanged.
     */
    override fun mapSeries(rideSeriesBooking: RideSeriesBooking): BookingListItem.RideSeries = with(rideSeriesBooking) {
        BookingListItem.RideSeries(
            id = id,
            title = formatSeriesDates(this),
            pickUpAddress = addressFormatter.format(origin),
            dropOffAddress = addressFormatter.format(destination),
            summary = formatRideCount(this),
            options = moreOptions,
        )
    }

    /**
     * A ride counts as part of a series whenever rideSeriesId is non-null. The header text groups
     * rides by month and year.
     */
    override fun mapRideBooking(rideBooking: RideBooking): BookingListItem.Ride = with(rideBooking) {
        BookingListItem.Ride(
            id = rideId,
            options = moreOptions,
            title = formatBookingTime(this),
            pickUpAddress = addressFormatter.format(origin),
            dropOffAddress = addressFormatter.format(destination),
            payment = formatPayment(this),
            isPartOfSeries = rideSeriesId != null,
            header = formatMonthYear(this),
            error = statusLabel(this),
        )
    }
}
