package com.dormeria.lib.api.v1.models

/**
 * An offer for an inquired ride.
 */
data class ApiOfferedSolution(val pickup: ApiLocation, val dropoff: ApiLocation, val price: ApiMoney, val id: String? = null)
