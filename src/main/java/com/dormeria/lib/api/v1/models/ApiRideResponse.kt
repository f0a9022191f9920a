package com.dormeria.lib.api.v1.models

/**
 * A ride; [vehiclePosition] is known once a vehicle is dispatched.
 */
data class ApiRideResponse(
    val id: String,
    val productId: String,
    val state: String,
    val origin: ApiLocation,
    val destination: ApiLocation,
    val passengers: List<PassengerSelection>,
    val price: ApiMoney?,
    val vehiclePosition: ApiPoint?,
) {
    /** Read and written by [ApiRideResponse_PassengerSelectionJsonAdapter]. */
    data class PassengerSelection(
        val type: String,
        val options: List<ApiOption>,
        val firstName: String?,
        val lastName: String?,
    )
}
