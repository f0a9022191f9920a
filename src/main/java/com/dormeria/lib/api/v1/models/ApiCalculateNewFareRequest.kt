package com.dormeria.lib.api.v1.models

data class ApiCalculateNewFareRequest(val points: List<ApiPoint>)
