package com.dormeria.lib.api.v1.models

data class ApiPurchaseTicketingProductRequest(val paymentMethodId: String)
