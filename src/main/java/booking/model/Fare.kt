/*
 * Wraps a ride's price, which may be absent as null.
 */
package booking.model

import com.dormeria.lib.api.v1.models.ApiMoney

data class Fare(val price: ApiMoney?)
