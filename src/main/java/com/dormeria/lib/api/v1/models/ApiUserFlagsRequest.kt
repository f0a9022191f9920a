/*
 * Carries the user's additional data in a request body.
 */
package com.dormeria.lib.api.v1.models

data class ApiUserFlagsRequest(val additionalData: ApiAdditionalData)
