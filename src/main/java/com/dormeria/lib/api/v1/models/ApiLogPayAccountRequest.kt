/*
 * Carries the return URL for a LogPay account request.
 */
package com.dormeria.lib.api.v1.models

data class ApiLogPayAccountRequest(val returnUrl: String)
