/*
 * Wraps the payment method data for creating a LogPay payment method.
 */
package com.dormeria.lib.api.v1.models

import types.PaymentMethodData

data class ApiCreateLogPayPaymentMethodRequest(val paymentMethod: PaymentMethodData)
