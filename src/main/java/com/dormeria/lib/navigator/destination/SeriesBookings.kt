package com.dormeria.lib.navigator.destination

import app.geo.GeoPoint
import app.rides.RideTime
import app.search.Prefill
import kotlinx.parcelize.Parcelize

/** Booking a ride on the map, with its places and, when given, its time filled in. */
@Parcelize
data class SeriesBookings(
    val startAddress: Prefill<GeoPoint>,
    val destinationAddress: Prefill<GeoPoint>,
    val instant: Prefill<RideTime>?,
) : Destination
