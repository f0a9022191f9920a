/*
 * Payment event carrying the amount, its display text and the bookings.
 */
package ride.payment

import text.TextResource
import ixvilin.RideBooking

data class Success(val paymentAmount: Int, val paymentAmountText: TextResource, val rideBookings: List<RideBooking>) : PaymentEvent()
