package com.dormeria.lib.api.v1.models

data class ApiStationResponse(val id: String, val name: String, val location: ApiPoint)
