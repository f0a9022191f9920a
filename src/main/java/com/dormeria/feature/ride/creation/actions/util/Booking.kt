/*
 * Every type here is a data class, so bookings compare by value.
 */
package com.dormeria.feature.ride.creation.actions.util

/** A booking as a ride creation reads it: its [id] and an optional labelled [info]. */
data class Booking(val id: Id, val info: Info?) {
    data class Id(val value: String)

    data class Info(val label: String, val value: String)
}
