/*
 * Only Located carries a point, the center to zoom to; Enabled and Disabled carry nothing.
 */
package booking.model

import app.geo.GeoPoint

/** The my-location button: Located when the position to zoom to is known. */
sealed class ButtonVisibility {
    data class Located(val center: GeoPoint) : ButtonVisibility()

    data object Enabled : ButtonVisibility()

    data object Disabled : ButtonVisibility()
}
