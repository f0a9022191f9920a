package com.dormeria.lib.api.v1.models

import java.time.LocalDate
import types.ResponseHandler

/**
 * A stored payment method of the user: its type, a text for it (card number end, account) and,
 * for cards, the brand and the expiry.
 */
data class ApiPaymentMethodResponse(
    val id: String,
    val paymentServiceProvider: String,
    val paymentMethodType: ResponseHandler? = null,
    val description: String? = null,
    val cardBrand: String? = null,
    val expiration: LocalDate? = null,
)
