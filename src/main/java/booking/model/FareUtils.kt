/*
 * isValid short-circuits, so amount is never read on a null price.
 */
package booking.model

import com.dormeria.lib.api.v1.models.ApiMoney

object FareUtils {
    /** A price to show: present and above zero. */
    fun isValid(price: ApiMoney?): Boolean = price != null && price.amount > 0
}
