/*
 * Converts a vehicle track to and from JSON number pairs.
 */
package com.dormeria.lib.api.v1.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/** A vehicle's path, sent as a list of [lat, lng] pairs. */
data class ApiTrack(val points: List<ApiPoint>) {

    class Adapter {
        /**
         * Each pair destructures as lat then lng, e.g. [52.5, 13.4] gives ApiPoint(52.5, 13.4); a
         * shorter pair throws.
         */
        @FromJson
        fun fromJson(pairs: List<List<Double>>): ApiTrack = ApiTrack(pairs.map { (lat, lng) -> ApiPoint(lat, lng) })

        /**
         * heading is not written, so a round trip drops it.
         */
        @ToJson
        fun toJson(track: ApiTrack): List<List<Double>> = track.points.map { listOf(it.lat, it.lng) }
    }
}
