/*
 * Draws each MapTrack as a polyline that grows from empty to its full path. All polylines share
 * one PolylineManager collection, so the next animateTracks call can clear them. Each track's
 * points are made denser by linear interpolation, and a ValueAnimator reveals a longer prefix of
 * that list on every update.
 */
package app.map.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.collections.PolylineManager
import kotlin.math.roundToInt

class MapTrackAnimator(
  map: GoogleMap,
  private val resources: Resources
) {

  private val mapManager = PolylineManager(map)
  private val polylines = mapManager.newCollection()

  private var currentAnimator: Animator? = null

  fun animateTracks(tracks: List<MapTrack>) {
    polylines.clear()

    currentAnimator?.cancel()

    tracks.forEach { track ->
      val polyline = createPolyline(emptyList(), track.color, if (track.isDottedTrack) listOf(Dot(), Gap(6f)) else null)
      polylines.addPolyline(polyline)

      val polylinesList = polylines.polylines
      val currentPolyline = polylinesList.last()

      currentAnimator = createAnimator(currentPolyline, track.points, 800L, 1_000L, 0.06)
    }
  }

  private fun createAnimator(
    polyline: Polyline,
    points: List<LatLng>,
    duration: Long,
    startDelay: Long,
    refreshRate: Double
  ): Animator {

    // Gives the ticks per segment. For example, with 800 ms, 0.06 and 3 points, 800 / 0.06 rounds
    // to 13333, and 13333 / (3 + 1) = 3333.
    val ticks = (duration / refreshRate).roundToInt() / (points.size + 1)
    // Every point except the last expands into ticks points reaching the next one, so 3 points
    // give 2 × 3333 = 6666 points. An empty or one-point list gives an empty list.
    val extendedList = points.withIndex().flatMap { (index, value) ->
      if (index == points.lastIndex) emptyList()
      else interpolate(value, points[index + 1], ticks)
    }
    return ValueAnimator
      .ofInt(0, ticks)
      .apply {
        this.duration = duration
        this.startDelay = startDelay
        interpolator = AccelerateDecelerateInterpolator()

        addUpdateListener {
          updateTrack(extendedList, ticks, polyline, it)
        }

        polyline.points = emptyList()

        start()
      }
  }

  private fun updateTrack(
    points: List<LatLng>,
    ticks: Int,
    track: Polyline,
    animator: ValueAnimator
  ) {
    // Scales the animated value 0..ticks onto a prefix length 0..points.size, so the whole dense
    // path is shown when the value reaches ticks.
    val index = points.size * (animator.animatedValue as Int) / ticks
    track.points = points.subList(0, index)
  }

  private fun createPolyline(
    points: List<LatLng>,
    color: Int,
    patterns: List<PatternItem>?
  ): PolylineOptions {
    // color is a resource id resolved to a colour value, and a null pattern draws a solid line.
    return PolylineOptions()
      .pattern(patterns)
      .color(ResourcesCompat.getColor(resources, color, null))
      .addAll(points)
  }

  private fun interpolate(start: LatLng, end: LatLng, steps: Int): List<LatLng> {
    // The steps points include both ends: from latitude 0 to 10 in 6 steps, the increment is 2,
    // giving 0, 2, 4, 6, 8 and 10.
    val latIncrement = (end.latitude - start.latitude) / (steps - 1).toDouble()
    val lngIncrement = (end.longitude - start.longitude) / (steps - 1).toDouble()

    val result = ArrayList<LatLng>(steps)
    for (i in 0 until steps) {
      val lat = start.latitude + latIncrement * i
      val lng = start.longitude + lngIncrement * i
      result.add(LatLng(lat, lng))
    }

    return result
  }
}
