package ixvilin

import billing.options.OptionItem
import com.dormeria.lib.api.v1.models.ApiLocation
import com.dormeria.lib.api.v1.models.ApiProduct
import java.time.LocalDate

/**
 * A booked ride series: the route of its first ride and the further dates it repeats on.
 */
data class RideSeriesBooking(
    val id: String,
    val origin: ApiLocation,
    val destination: ApiLocation,
    val product: ApiProduct,
    val dates: List<LocalDate>,
    val moreOptions: Set<OptionItem>,
)
