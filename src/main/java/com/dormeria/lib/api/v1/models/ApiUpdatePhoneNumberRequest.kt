/*
 * Carries the new phone number for the user.
 */
package com.dormeria.lib.api.v1.models

data class ApiUpdatePhoneNumberRequest(val phoneNumber: String)
