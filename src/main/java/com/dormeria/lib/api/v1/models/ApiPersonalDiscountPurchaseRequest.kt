/*
 * Names a personal discount to buy and the payment method id.
 */
package com.dormeria.lib.api.v1.models

data class ApiPersonalDiscountPurchaseRequest(val personalDiscountId: String, val paymentMethodId: String)
