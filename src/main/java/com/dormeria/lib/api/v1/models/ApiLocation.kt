package com.dormeria.lib.api.v1.models

import java.time.Instant

/**
 * A place of a ride, with the time the ride is there; a pickup may come up to [pickupWindowSeconds]
 * before that time. A stop of public transport also has its scheduled times and the kinds of its stop.
 */
data class ApiLocation(
    val lat: Double,
    val lng: Double,
    val locationName: String?,
    val time: Instant?,
    val pickupWindowSeconds: Long? = null,
    val scheduledTimes: List<Instant> = emptyList(),
    val stopTypes: List<String>? = null,
)
