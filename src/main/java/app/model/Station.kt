package app.model

import com.google.android.gms.maps.model.LatLng

/** A stop of the ride. */
data class Station(val id: String, val name: String, val position: LatLng)
