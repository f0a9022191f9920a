/*
 * Wraps either the split rings or the raw area coordinates in a GeoJSON MultiPolygon object; the
 * splitting itself is done by AreaPolygonSplitter.
 */
package app.mapping

import com.dormeria.lib.api.v1.models.ApiArea
import org.json.JSONArray
import org.json.JSONObject

/**
 * A service area as GeoJSON for the map: enabled, the world outside the area (and the area's holes)
 * is shaded; otherwise the area itself is.
 */
class ServiceAreaJsonConverter : AreaJsonConverter {
    override fun toJson(area: ApiArea, enabled: Boolean): JSONObject = JSONObject()
        .put("type", "MultiPolygon")
        .put("coordinates", JSONArray(if (enabled) AreaPolygonSplitter.splitArea(area) else area.coordinates))
}
