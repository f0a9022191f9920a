package app.location

import app.geo.GeoPoint
import com.dormeria.lib.api.v1.models.ApiStationResponse

/** A station with the point it is shown at. */
data class StationEntry(val point: GeoPoint, val station: ApiStationResponse)
