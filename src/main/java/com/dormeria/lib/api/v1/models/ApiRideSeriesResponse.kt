/*
 * A ride series with its source ride id and its dates; rides default to empty.
 */
package com.dormeria.lib.api.v1.models

import java.time.LocalDate

data class ApiRideSeriesResponse(
    val id: String,
    val rideId: String,
    val dates: List<LocalDate>,
    val rides: List<ApiRideResponse> = emptyList(),
)
