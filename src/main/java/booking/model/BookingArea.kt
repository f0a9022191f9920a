package booking.model

import com.dormeria.lib.api.v1.models.ApiArea

/** An area of the map with its id; the GeoJSON shape is read when first needed. */
data class BookingArea(val id: String, val area: Lazy<ApiArea>)
