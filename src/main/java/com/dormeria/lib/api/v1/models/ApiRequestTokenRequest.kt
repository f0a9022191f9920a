/*
 * Pairs a phone number with its verification code to ask for a token.
 */
package com.dormeria.lib.api.v1.models

data class ApiRequestTokenRequest(val phoneNumber: String, val verificationCode: String)
