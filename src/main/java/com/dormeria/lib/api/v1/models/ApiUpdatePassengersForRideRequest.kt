/*
 * Carries a ride's new passengers with adult and child counts.
 */
package com.dormeria.lib.api.v1.models

data class ApiUpdatePassengersForRideRequest(
    val passengers: List<*>,
    val adults: Int,
    val children: Int,
    val serviceProviderId: String,
)
