package com.dormeria.lib.api.v1.models

data class ApiPaymentMethodResponse(val id: String, val paymentServiceProvider: String)
