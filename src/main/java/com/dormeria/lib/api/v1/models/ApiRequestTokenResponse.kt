/*
 * Carries the token returned for a token request.
 */
package com.dormeria.lib.api.v1.models

data class ApiRequestTokenResponse(val token: String)
