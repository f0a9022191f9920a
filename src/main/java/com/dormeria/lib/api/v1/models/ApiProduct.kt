package com.dormeria.lib.api.v1.models

import com.squareup.moshi.Json
import java.time.ZoneId

data class ApiProduct(val id: String, val name: String, val timeZone: ZoneId, val features: Features = Features()) {
    /**
     * [isPrebookingEnabled]: rides of the product can be booked for a later time;
     * [isTicketingEnabled]: tickets can be bought for its rides.
     */
    data class Features(
        @Json(name = "prebooking_enabled") val isPrebookingEnabled: Boolean = false,
        @Json(name = "ticketing_enabled") val isTicketingEnabled: Boolean = false,
    )
}
