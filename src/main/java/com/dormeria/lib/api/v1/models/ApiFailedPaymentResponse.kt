/*
 * The ride and payment method ids of a failed payment, as returned.
 */
package com.dormeria.lib.api.v1.models

data class ApiFailedPaymentResponse(val rideId: String, val paymentMethodId: String)
