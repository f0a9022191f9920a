/*
 * Converts an API point to a Maps LatLng, latitude first and longitude second.
 */
package app.factories

import com.dormeria.lib.api.v1.models.ApiPoint
import com.google.android.gms.maps.model.LatLng

fun ApiPoint.toLatLng(): LatLng = LatLng(lat, lng)
