package booking

import com.dormeria.lib.api.v1.models.ApiLocation

/** Where a ride starts and ends. */
data class RideLocation(val pickup: ApiLocation?, val dropoff: ApiLocation?)
