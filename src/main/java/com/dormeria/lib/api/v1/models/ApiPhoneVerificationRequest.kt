/*
 * Carries the phone number to verify in a request body.
 */
package com.dormeria.lib.api.v1.models

data class ApiPhoneVerificationRequest(val phoneNumber: String)
