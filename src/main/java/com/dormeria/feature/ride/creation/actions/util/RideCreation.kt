/*
 * A data class of plain values; kind falls back to 0 when omitted.
 */
package com.dormeria.feature.ride.creation.actions.util

/** A ride to create: the booking's [id] and its optional [info]. */
data class RideCreation(
    val kind: Int = 0,
    val id: String,
    val info: Info?,
) {
    data class Info(val label: String, val value: String)
}
