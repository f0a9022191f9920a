/*
 * Pairs a map position with the data shown in its marker window.
 */
package app.map.ui

import com.google.android.gms.maps.model.LatLng

data class MarkerInfo(
  val point: LatLng,
  val markerInfoData: MarkerInfoData
)
