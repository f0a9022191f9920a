package com.dormeria.lib.api.v1.models

/** A ride's booking; code is what the passenger shows the driver. */
data class ApiBooking(val code: String?)
