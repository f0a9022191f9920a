package bookingmodels

import text.TextResource
import timeouts.RideTimeout

/**
 * The review sheet's bottom: the payment box with Book when the offer is bookable (isBookable null
 * while unknown), else the public-transport link ([url]) or the hint to use a public-transport app.
 */
data class BottomModel(
    val isBookable: Boolean?,
    val subtitle: TextResource,
    val enabled: Boolean,
    val title: TextResource,
    val timeouts: RideTimeout,
    val url: String?,
)
