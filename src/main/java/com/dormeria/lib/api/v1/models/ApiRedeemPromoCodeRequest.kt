/*
 * Carries a promo code to redeem in a request body.
 */
package com.dormeria.lib.api.v1.models

data class ApiRedeemPromoCodeRequest(val code: String)
