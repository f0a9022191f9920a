/*
 * An offer for a ride, with pickup, dropoff, price and legs; hops default to empty and id to null.
 */
package com.dormeria.lib.api.v1.models

import com.squareup.moshi.Json

/**
 * An offer for an inquired ride.
 */
data class ApiOfferedSolution(val pickup: ApiLocation, val dropoff: ApiLocation, val price: ApiMoney, val hops: List<Hop> = emptyList(), val id: String? = null) {
    /** One leg of the solution: in the provider's vehicle (DRT), on foot, or by public transport on a line. */
    data class Hop(
        val from: ApiLocation,
        val to: ApiLocation,
        val duration: Long,
        val type: Type,
        val vehicle: ApiVehicle? = null,
        val line: Line? = null,
    ) {
        /**
         * JSON uses lowercase names, e.g. "public_transport" for PUBLIC_TRANSPORT; any other value
         * fails to decode.
         */
        enum class Type {
            @Json(name = "drt") DRT,
            @Json(name = "walk") WALK,
            @Json(name = "public_transport") PUBLIC_TRANSPORT,
        }

        /**
         * Either field may be null, for a line without a name or direction.
         */
        data class Line(val name: String?, val direction: String?)
    }
}
