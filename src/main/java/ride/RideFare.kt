/*
 * A ride's fare is either Free, or Paid with an amount, a fare type and a currency.
 */
package ride

import com.dormeria.lib.api.v1.models.ApiFareResponse

/** What a ride costs: nothing, or an amount in the currency's smallest unit. */
sealed interface RideFare {
    data object Free : RideFare

    data class Paid(val amount: Int, val type: ApiFareResponse.Type, val currency: String) : RideFare
}
