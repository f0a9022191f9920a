package com.dormeria.lib.api.v1.models

import com.squareup.moshi.Json
import java.time.ZoneId

/**
 * A product of the provider: its service area, whether its destinations are a fixed list of
 * stations, and its window for booking times (immediate rides, lead times in minutes, time step);
 * [options] are the passenger types one can book and [extras] the options each passenger may have.
 */
data class ApiProduct(
    val id: String,
    val name: String,
    val timeZone: ZoneId,
    val features: Features = Features(),
    val area: ApiArea? = null,
    val requiresFixedStation: Boolean = false,
    val immediateBookingAllowed: Boolean = true,
    val minPrebookingMinutes: Int = 0,
    val maxPrebookingMinutes: Int = 0,
    val timeStepMinutes: Int = 5,
    val options: List<ApiPassengerType> = emptyList(),
    val extras: List<ApiPassengerOption> = emptyList(),
) {
    /**
     * [isPrebookingEnabled]: rides of the product can be booked for a later time;
     * [isTicketingEnabled]: tickets can be bought for its rides.
     */
    data class Features(
        @Json(name = "prebooking_enabled") val isPrebookingEnabled: Boolean = false,
        @Json(name = "ticketing_enabled") val isTicketingEnabled: Boolean = false,
    )
}
