/*
 * A sealed camera target for the ride-status map, so a when over Bounds and Zoom needs no else
 * branch.
 */
package app.ride

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/** Where the ride-status map's camera goes: around some points, or close to one. */
sealed interface MapUpdate {
    data class Bounds(val bounds: LatLngBounds) : MapUpdate

    data class Zoom(val center: LatLng) : MapUpdate
}
