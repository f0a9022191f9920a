/*
 * Requests a ride for a product between two places; options default to empty and driverNote to
 * null.
 */
package com.dormeria.lib.api.v1.models

data class ApiRideRequest(
    val productId: String,
    val origin: ApiLocation,
    val destination: ApiLocation,
    val passengers: List<ApiRideResponse.PassengerSelection>,
    /** The ride options chosen on the options step. */
    val options: List<ApiOption> = emptyList(),
    val driverNote: String? = null,
)
