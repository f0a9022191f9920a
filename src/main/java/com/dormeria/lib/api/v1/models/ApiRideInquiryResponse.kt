package com.dormeria.lib.api.v1.models

data class ApiRideInquiryResponse(val offeredSolutions: List<ApiOfferedSolution>)
