package com.dormeria.lib.api.v1.models

/**
 * The filters of a station search, sent as query parameters.
 */
data class ApiStationsRequest(
    val cityId: String?,
    val groupType: String?,
    val inServiceLat: Double?,
    val inServiceLng: Double?,
    val withinBoxLatNorth: Double?,
    val withinBoxLngEast: Double?,
)
