/*
 * A redeemed promo code and the instant it was redeemed.
 */
package com.dormeria.lib.api.v1.models

import java.time.Instant

data class ApiRedeemedPromoCodeResponse(val code: String, val redeemedAt: Instant)
