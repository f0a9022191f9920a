/*
 * Keeps at most one GeoJSON layer on the map for each JSONObject key, with all changes made under
 * the instance lock. updateLayer drops any layer already stored for the key, builds a new one
 * through createJsonLayer, lets the caller configure it, adds it to the map, and records it.
 */
package app.map

import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.data.geojson.GeoJsonLayer
import org.json.JSONObject

class JsonLayerManager(
    private val map: GoogleMap,
    private val markerManager: MarkerManager,
    private val createJsonLayer: (GoogleMap, JSONObject) -> GeoJsonLayer = { googleMap, jsonObject ->
        GeoJsonLayer(
            googleMap,
            jsonObject,
            markerManager,
            PolygonManager(googleMap),
            PolylineManager(googleMap),
            GroundOverlayManager(googleMap)
        )
    }
) {
    private val layers = mutableMapOf<JSONObject, GeoJsonLayer>()

    @Synchronized
    fun updateLayer(area: JSONObject, configure: (GeoJsonLayer) -> Unit) {
        removeLayer(area)

        val layer = createJsonLayer(map, area)
        // The caller configures the layer before addLayerToMap, so its settings are in place when
        // the features are first drawn.
        configure(layer)
        layer.addLayerToMap()
        layers[area] = layer
    }

    @Synchronized
    fun clear() {
        layers.values.forEach { it.removeLayerFromMap() }
        layers.clear()
    }

    @Synchronized
    fun removeLayer(area: JSONObject) {
        layers[area]?.removeLayerFromMap()
        layers.remove(area)
    }
}
