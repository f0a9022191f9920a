/*
 * Names a ride with a failed payment and a payment method id.
 */
package com.dormeria.lib.api.v1.models

data class ApiFailedPaymentRequest(val rideId: String, val paymentMethodId: String)
