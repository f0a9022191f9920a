/*
 * Describes one drawable route: its colour resource, line style and path points.
 */
package app.map.ui

import com.google.android.gms.maps.model.LatLng

data class MapTrack(
  val color: Int,
  val isDottedTrack: Boolean,
  val points: List<LatLng>
)
