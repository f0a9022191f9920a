/*
 * Maps one booking to one row; rides and series each have their own method.
 */
package ixvilin

/**
 * Turns booked rides and ride series into the rows of the bookings list.
 */
interface BookingMapper {
    fun mapRideBooking(rideBooking: RideBooking): BookingListItem.Ride

    fun mapSeries(rideSeriesBooking: RideSeriesBooking): BookingListItem.RideSeries
}
