/*
 * All three details are nullable, so a request can carry any subset of them.
 */
package com.dormeria.lib.api.v1.models

/**
 * A new payment method at [paymentServiceProvider]; [Details] holds what that provider needs.
 */
data class ApiPaymentMethodCreationRequest(val paymentServiceProvider: String, val details: Details) {
    data class Details(val token: String?, val nonce: String?, val deviceData: String?)
}
