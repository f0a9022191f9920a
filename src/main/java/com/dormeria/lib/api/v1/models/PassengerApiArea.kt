package com.dormeria.lib.api.v1.models

/**
 * An area to draw on the passenger's map with its style: stroke [color], [opacity] and
 * [strokeWeight], fill [fillColor] and [fillOpacity], and [zIndex]; [inverted] shades the world
 * outside [area] instead of the area itself.
 */
data class PassengerApiArea(
    val area: ApiArea,
    val color: String,
    val fillColor: String,
    val fillOpacity: Float,
    val inverted: Boolean,
    val opacity: Float,
    val strokeWeight: Float,
    val zIndex: Float,
)
