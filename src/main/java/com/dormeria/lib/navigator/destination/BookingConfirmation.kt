package com.dormeria.lib.navigator.destination

import kotlinx.parcelize.Parcelize

/** The confirmation of a booked ride: its pickup station, title, arrival and the ride's id. */
@Parcelize
data class BookingConfirmation(val station: String, val title: String, val subtitle: String, val isBooking: Boolean, val rideId: String) : Destination
