/*
 * Reports camera idleness and viewports as Rx streams, plus the latest viewport, and takes drag,
 * animation, idle and recentre calls.
 */
package app.booking

import app.location.Viewport
import io.reactivex.rxjava3.core.Observable

/** The booking knot's side of the map: where the camera settled and how it moves. */
interface MapInteractor {
    val idleFlow: Observable<Boolean>
    val currentViewport: Viewport?
    val viewportFlow: Observable<Viewport>

    fun startDragging()
    fun startAnimating()
    fun onMapIdle(mapViewport: Viewport.PointViewport)
    fun reCenter()
}
