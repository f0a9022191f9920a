package com.dormeria.lib.api.v1.models

data class ApiPoint(val lat: Double, val lng: Double)
