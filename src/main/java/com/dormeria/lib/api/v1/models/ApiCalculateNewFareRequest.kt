package com.dormeria.lib.api.v1.models

/** The passengers a product's fare is asked for. */
data class ApiCalculateNewFareRequest(val points: List<ApiRideResponse.PassengerSelection>)
