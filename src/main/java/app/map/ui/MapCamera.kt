/*
 * Helpers the map screen calls in order: initialize once, configure on the ready map, then
 * animateToBounds to fit a region.
 */
package app.map.ui

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLngBounds

/** The map view's start and the camera moves the map screen makes. */
object MapCamera {
    private const val BOUNDS_PADDING_DP = 64

    /**
     * Creates the map view with its saved state, ties it to [lifecycle], and calls [onReady] once
     * the map is loaded and laid out.
     */
    fun initialize(mapView: MapView, savedInstanceState: Bundle?, lifecycle: Lifecycle, onReady: (GoogleMap) -> Unit) {
        // onCreate gets the saved state before the observer is registered on the lifecycle.
        mapView.onCreate(savedInstanceState)
        val observer = MapLifecycleObserver(mapView, onReady)
        lifecycle.addObserver(observer)
        observer.initialize()
    }

    /** Gestures but no tilt or compass; the app draws its own buttons. */
    fun configure(map: GoogleMap, context: Context) {
        map.uiSettings.isTiltGesturesEnabled = false
        map.uiSettings.isCompassEnabled = false
        map.uiSettings.isMyLocationButtonEnabled = false
        map.uiSettings.isMapToolbarEnabled = false
    }

    fun animateToBounds(map: GoogleMap, bounds: LatLngBounds) {
        // Padding is in pixels: 64 dp times the density, e.g. 64 × 2.75 = 176 px at a density of
        // 2.75; Resources.getSystem gives the device's display metrics.
        val padding = (BOUNDS_PADDING_DP * android.content.res.Resources.getSystem().displayMetrics.density).toInt()
        // newLatLngBounds needs a laid-out map, which onReady from initialize waits for.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
    }
}
