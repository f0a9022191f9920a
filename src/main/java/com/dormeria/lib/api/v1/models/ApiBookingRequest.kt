/*
 * Carries the payment method id for a booking; it may be null.
 */
package com.dormeria.lib.api.v1.models

data class ApiBookingRequest(val paymentMethodId: String?)
