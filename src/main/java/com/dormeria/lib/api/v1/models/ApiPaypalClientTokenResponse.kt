/*
 * Carries a PayPal client token returned by the backend.
 */
package com.dormeria.lib.api.v1.models

data class ApiPaypalClientTokenResponse(val clientToken: String)
