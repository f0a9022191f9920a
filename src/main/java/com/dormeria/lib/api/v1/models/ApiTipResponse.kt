/*
 * A tip on a ride, with its amount in the currency's smallest unit.
 */
package com.dormeria.lib.api.v1.models

data class ApiTipResponse(val id: String, val rideId: String, val amount: ApiMoney)
