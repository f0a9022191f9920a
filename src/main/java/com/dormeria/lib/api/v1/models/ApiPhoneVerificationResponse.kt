/*
 * The phone number of a phone verification, as returned.
 */
package com.dormeria.lib.api.v1.models

data class ApiPhoneVerificationResponse(val phoneNumber: String)
