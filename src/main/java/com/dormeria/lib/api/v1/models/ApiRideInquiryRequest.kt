/*
 * Asks for offers for a ride; it has the same fields as ApiRideRequest, but passengers are named
 * passengerSelection.
 */
package com.dormeria.lib.api.v1.models

data class ApiRideInquiryRequest(
    val productId: String,
    val origin: ApiLocation,
    val destination: ApiLocation,
    val passengerSelection: List<ApiRideResponse.PassengerSelection>,
    /** The ride options chosen on the options step. */
    val options: List<ApiOption> = emptyList(),
    val driverNote: String? = null,
)
