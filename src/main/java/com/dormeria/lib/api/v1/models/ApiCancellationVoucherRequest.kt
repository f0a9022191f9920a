/*
 * Carries an optional reason when asking for a cancellation voucher.
 */
package com.dormeria.lib.api.v1.models

data class ApiCancellationVoucherRequest(val reason: String?)
