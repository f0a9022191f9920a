/*
 * Holds stroke and fill styling, stacking order and a JSON description of one drawn area.
 */
package app.booking

import org.json.JSONObject

data class AreaToShow(
        val color: String,
        val opacity: Float,
        val strokeWeight: Float,
        val fillColor: String,
        val fillOpacity: Float,
        val zIndex: Float,
        val area: JSONObject
)
