package com.dormeria.lib.api.v1.models

/** The offers for an inquired ride; [errors] say what keeps the request from being offered. */
data class ApiRideInquiryResponse(
    val offeredSolutions: List<ApiOfferedSolution>,
    val errors: List<ApiErrorBody.ApiError> = emptyList(),
)
