/*
 * A vehicle's license plate and model; either may be null.
 */
package com.dormeria.lib.api.v1.models

data class ApiVehicle(val licensePlate: String?, val model: String?)
