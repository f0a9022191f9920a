/*
 * A ride's cancellation voucher; amount is in the currency's smallest unit.
 */
package com.dormeria.lib.api.v1.models

data class ApiCancellationVoucherResponse(val id: String, val rideId: String, val amount: ApiMoney)
