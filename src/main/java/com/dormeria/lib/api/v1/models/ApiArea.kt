package com.dormeria.lib.api.v1.models

/**
 * A service area as a GeoJSON MultiPolygon: polygons of rings of [longitude, latitude] pairs; the
 * first ring of a polygon is its outline, the others its holes.
 */
data class ApiArea(
    val type: String = "MultiPolygon",
    val coordinates: List<List<List<List<Double>>>>,
)
