package app.map

import maps.MapInstance
import maps.collections.MapCache
import maps.collections.LayerDataFactory
import maps.collections.MarkerFactory
import maps.collections.MapFactory
import maps.layers.LayerHandle
import maps.json.JsonLayer
import org.json.JSONObject

class JsonLayerManager(
    private val map: MapInstance,
    private val markerManager: MapCache,
    private val createJsonLayer: (MapInstance, JSONObject) -> JsonLayer = { googleMap, jsonObject ->
        JsonLayer(
            googleMap,
            jsonObject,
            markerManager,
            LayerDataFactory(googleMap),
            MarkerFactory(googleMap),
            MapFactory(googleMap)
        )
    }
) {
    // JSONObject does not override equals, so only the same instance replaces or removes a layer.
    private val layers = mutableMapOf<JSONObject, LayerHandle>()

    @Synchronized
    fun updateLayer(area: JSONObject, configure: (JsonLayer) -> Unit) {
        // Replacing releases the old layer first, so each key holds at most one layer.
        removeLayer(area)

        val layer = createJsonLayer(map, area)
        // Configuration is applied before the layer is shown.
        configure(layer)
        layer.show()
        layers[area] = layer
    }

    @Synchronized
    fun clear() {
        // Every layer is released before the map is emptied.
        layers.values.forEach { it.release() }
        layers.clear()
    }

    @Synchronized
    fun removeLayer(area: JSONObject) {
        layers[area]?.release()
        layers.remove(area)
    }
}
