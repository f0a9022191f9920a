package com.dormeria.lib.navigator.destination

import kotlinx.parcelize.Parcelize

/** The status of one ride; [fromBookingList] when it is opened from the list of booked rides. */
@Parcelize
data class OpenRideEvent(val rideId: String, val fromBookingList: Boolean) : Destination
