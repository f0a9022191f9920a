/*
 * Names the credit package to buy and the payment method id.
 */
package com.dormeria.lib.api.v1.models

data class ApiPurchasingCreditPackageRequest(val creditPackageId: String, val paymentMethodId: String)
