package com.dormeria.lib.api.v1.models

/** heading: the direction a vehicle at this point drives, in degrees. */
data class ApiPoint(val lat: Double, val lng: Double, val heading: Float? = null)
