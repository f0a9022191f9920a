/*
 * Carries a referral code to redeem in a request body.
 */
package com.dormeria.lib.api.v1.models

data class ApiRedeemReferralCodeRequest(val code: String)
