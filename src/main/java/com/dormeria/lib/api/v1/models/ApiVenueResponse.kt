/*
 * A named venue with its id and its map point.
 */
package com.dormeria.lib.api.v1.models

data class ApiVenueResponse(val id: String, val name: String, val location: ApiPoint)
