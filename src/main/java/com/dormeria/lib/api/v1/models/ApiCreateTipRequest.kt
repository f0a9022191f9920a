/*
 * A tip amount, in the currency's smallest unit, as a request body.
 */
package com.dormeria.lib.api.v1.models

data class ApiCreateTipRequest(val amount: ApiMoney)
