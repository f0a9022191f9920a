package app.booking

import org.json.JSONObject

/** An area to highlight on the map, as GeoJSON. */
data class AreaEvent(val id: String, val area: JSONObject)
