package com.dormeria.lib.api.v1.models

data class ApiRideRequest(
    val productId: String,
    val origin: ApiLocation,
    val destination: ApiLocation,
    val passengers: List<ApiRideResponse.PassengerSelection>,
)
