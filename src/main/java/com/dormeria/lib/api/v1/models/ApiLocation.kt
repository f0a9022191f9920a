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
    val shortName: String? = null,
    val provider: String? = null,
    val liveDataSource: String? = null,
    val fareId: String? = null,
    val couponsDiscountAndBonusPercent: Int? = null,
    val couponsAllowDiscount: Boolean? = null,
    val stationId: String? = null,
    val timeOffsetSeconds: Int? = null,
    val isSelectable: Boolean = true,
    val street: String? = null,
    val postalCode: String? = null,
    val city: String? = null,
    val waypoints: List<ApiPoint> = emptyList(),
)
