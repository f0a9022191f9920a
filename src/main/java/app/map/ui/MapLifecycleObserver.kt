/*
 * Connects a MapView to an androidx Lifecycle and hands the loaded GoogleMap to onReady.
 * initialize() starts two separate waits: one for the view's first layout and one for getMapAsync.
 * Each wait stores its half of the state, in ready or googleMap, and then calls notifyReady, so
 * whichever finishes second triggers the callback. The annotated handlers forward start, resume,
 * pause, stop and destroy to the MapView once this object is registered as an observer.
 */
package app.map.ui

import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView

internal class MapLifecycleObserver(
  private val mapView: MapView,
  private val onReady: (GoogleMap) -> Unit
) : LifecycleObserver {

  private var googleMap: GoogleMap? = null
  private var ready: Boolean = false

  fun initialize() {
    // Readiness is reported only once the view is laid out and the map has been loaded.
    mapView.run {
      if (isLaidOut) {
        onMapLaidOut()
      } else {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
          override fun onGlobalLayout() {
            // Unregisters itself on the first layout pass so that later relayouts do not set ready
            // and call notifyReady again.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            onMapLaidOut()
          }
        })
      }
    }

    mapView.getMapAsync {
      onMapReady(it)
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    mapView.onResume()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onStart() {
    mapView.onStart()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onStop() {
    mapView.onStop()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun onPause() {
    mapView.onPause()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    mapView.onDestroy()
  }

  private fun onMapReady(
    googleMap: GoogleMap
  ) {
    this.googleMap = googleMap

    notifyReady()
  }

  private fun onMapLaidOut() {
    ready = true

    notifyReady()
  }

  private fun notifyReady() {
    if (!ready) return

    googleMap?.let { onReady(it) }
  }
}
