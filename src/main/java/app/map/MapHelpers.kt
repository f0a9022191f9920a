/*
 * Small map utilities: a short translationY animation, hidden placeholder markers, GeoJSON polygon
 * styling, highlight-marker placement, replacement of cluster items, a camera-change check and
 * building a clustering algorithm. Each public function delegates to a private one that holds the
 * logic. The functions keep no shared state; negativeMargin is the only top-level value.
 */
package app.map

import app.ui.dpToPx
import app.location.Viewport
import app.booking.AreaToShow
import app.mapping3.toGeoPoint
import app.mapping3.toLatLng
import com.dormeria.R
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator
import com.google.maps.android.clustering.algo.ScreenBasedAlgorithmAdapter
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.data.geojson.GeoJsonLayer
import app.location.Location

fun View.animateTranslationY(y: Float) {
    this.animateTranslationYInternal(y)
}

private fun View.animateTranslationYInternal(y: Float) {
    // Returns early when the view is already at y, so repeated calls with the same value don't
    // restart the 80 ms animation.
    if (translationY == y) return
    animate().translationY(y)
        .setDuration(80L)
        .setInterpolator(AccelerateDecelerateInterpolator())
        .start()
}

/**
 * Computed once, when the top-level values are initialized, as -16 dp converted to pixels.
 */
val negativeMargin: Float = dpToPx(-16)

fun MarkerManager.Collection.createInvisibleMarker(): Marker = createDefaultMarker()

private fun MarkerManager.Collection.createDefaultMarker(): Marker = addMarker { opts ->
    opts.configureMarker()
}

private fun MarkerManager.Collection.addMarker(buildOptions: (MarkerOptions) -> Unit): Marker {
    // Markers start invisible at (0,0); buildOptions may override either setting before the marker
    // is added.
    val options = MarkerOptions().position(LatLng(0.0, 0.0)).visible(false)
    buildOptions(options)
    return addMarker(options)
}

private fun MarkerOptions.configureMarker() {
    icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_circle))
    // Centers the icon on the marker position instead of the default bottom-center anchor.
    anchor(0.5f, 0.5f)
}

fun applyDefaultStyle(layer: GeoJsonLayer, context: Context) {
    layer.applyDefaultStyleInternal(context)
}

private fun GeoJsonLayer.applyDefaultStyleInternal(context: Context) {
    val areaColor = Color.valueOf(ContextCompat.getColor(context, R.color.color_activate))
    defaultPolygonStyle.apply {
        strokeWidth = 2f
        strokeColor = areaColor.toArgb()
        // The fill reuses the stroke color's RGB at alpha 0.5, so an opaque color_activate gives a
        // half-transparent fill of the same hue.
        fillColor = Color.argb(0.5f, areaColor.red(), areaColor.green(), areaColor.blue())
    }
}

fun GeoJsonLayer.applyStyle(area: AreaToShow) {
    this.applyStyleInternal(area)
}

private fun GeoJsonLayer.applyStyleInternal(area: AreaToShow) {
    with(defaultPolygonStyle) {
        // parseColor throws IllegalArgumentException when area.color (or area.fillColor below)
        // cannot be parsed.
        val areaColor = Color.valueOf(Color.parseColor(area.color))
        strokeWidth = area.strokeWeight
        // area.opacity replaces the parsed color's own alpha; for example, color #FF0000 with
        // opacity 0.3 gives a red stroke at alpha 0.3.
        strokeColor = Color.argb(area
            .opacity, areaColor.red(), areaColor.green(), areaColor.blue())
        val areaFillColor = Color.valueOf(Color.parseColor(area.fillColor))
        fillColor = Color.argb(area
            .fillOpacity, areaFillColor.red(), areaFillColor.green(), areaFillColor.blue())
        zIndex = area.zIndex
    }
}

fun setHighlightedItem(
    marker: PendingValue<Marker>,
    location: Location?
) {
    marker.applyHighlight(location)
}

private fun PendingValue<Marker>.applyHighlight(location: Location?) {
    whenAvailable { it.applyHighlightInternal(location) }
}

private fun Marker.applyHighlightInternal(location: Location?) {
    // A null location only hides the marker, and its previous position is kept.
    if (location != null) {
        position = location.toLatLng()
        isVisible = true
    } else {
        isVisible = false
    }
}

fun <T : ClusterItem> ClusterManager<T>.setOverlayItems(newItems: List<T>) {
    this.replaceOverlayItems(newItems)
}

private fun <T : ClusterItem> ClusterManager<T>.replaceOverlayItems(newItems: List<T>) {
    // Both branches clear first, so a non-empty list replaces the items and an empty list simply
    // empties the manager; cluster() then recomputes clusters either way.
    if (newItems.isNotEmpty()) {
        clearItems()
        addItems(newItems)
    } else {
        clearItems()
    }
    cluster()
}

fun CameraPosition.shouldUpdateCamera(viewport: Viewport): Boolean =
    this.isCameraStateChanged(viewport)

// True unless the camera already shows the given point viewport at the same zoom.
private fun CameraPosition.isCameraStateChanged(viewport: Viewport): Boolean {
    val zoom = this.zoom
    val locationPoint = target.toGeoPoint()
    // Bounds viewports always count as changed. For example, a target equal to the point at zoom
    // 15 against viewport zoom 15 gives false, while viewport zoom 14 gives true.
    return when (viewport) {
        is Viewport.PointViewport -> viewport.point != locationPoint || viewport.zoom != zoom
        is Viewport.BoundsViewport -> true
    }
}

fun <T : ClusterItem> createTileOverlay(size: Int): ScreenBasedAlgorithmAdapter<T> {
    return createTileOverlayInternal(size)
}

private fun <T : ClusterItem> createTileOverlayInternal(size: Int): ScreenBasedAlgorithmAdapter<T> {
    val algorithm = NonHierarchicalDistanceBasedAlgorithm<T>()
    // size becomes the maximum distance at which items are grouped into one cluster.
    algorithm.maxDistanceBetweenClusteredItems = size
    // The distance algorithm is wrapped first by the pre-caching decorator, then by the
    // screen-based adapter that is returned.
    return ScreenBasedAlgorithmAdapter(PreCachingAlgorithmDecorator(algorithm))
}
