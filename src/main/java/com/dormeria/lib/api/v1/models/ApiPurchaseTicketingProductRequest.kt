package com.dormeria.lib.api.v1.models

/** The option values are keyed by option name; [rideId] is the ride the ticket is bought for, if any. */
data class ApiPurchaseTicketingProductRequest(
    val paymentMethodId: String?,
    val rideId: String?,
    val purchaseOptions: Map<String, Any?>,
    val redemptionOptions: Map<String, Any?>,
)
