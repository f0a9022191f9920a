package com.dormeria.lib.api.v1.models

/**
 * The marketing channels the user allowed.
 */
data class ApiMarketingResponse(val additionalData: ApiAdditionalData?)
