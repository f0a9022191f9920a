/*
 * Wraps a map zoom level as a float, with named preset levels in the companion object, some of
 * them private.
 */
package app.map.ui

data class MapZoom(val level: Float) {
  companion object {
    private val ZOOM_1_0 = MapZoom(1.0f)
    val ZOOM_5_0 = MapZoom(5.0f)
    val ZOOM_6_5 = MapZoom(6.5f)
    private val ZOOM_10_0 = MapZoom(10.0f)
    val ZOOM_13_0 = MapZoom(13.0f)
    val ZOOM_15_0 = MapZoom(15.0f)
    private val ZOOM_20_0 = MapZoom(20.0f)

  }

}
