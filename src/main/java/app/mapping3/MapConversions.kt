/*
 * Converts between the app's geo types, the Google Maps LatLng types and the API models. GeoPoint
 * and LatLng map field for field in both directions, and API points and bounding boxes become
 * GeoPoint and Coordinate. A Coordinate becomes LatLngBounds by feeding its two corners to the
 * Maps builder. KnownLocation goes back to an ApiLocation with a reference time chosen by the
 * caller.
 */
package app.mapping3

import app.geo.Coordinate
import app.geo.GeoPoint
import app.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.dormeria.lib.api.v1.models.ApiBoundingBox
import com.dormeria.lib.api.v1.models.ApiLocation
import com.dormeria.lib.api.v1.models.ApiPoint
import java.time.Instant

/**
 * Arguments are named after ApiLocation's fields. Fields KnownLocation does not carry are passed
 * as null or an empty list.
 */
fun Location.KnownLocation.toApiLocation(referenceTime: Instant?) =
    ApiLocation(
        lat = point.latitude,
        lng = point.longitude,
        locationName = name,
        shortName = shortName,
        provider = provider,
        liveDataSource = liveDataSource,
        fareId = fareId,
        couponsDiscountAndBonusPercent = couponsDiscountAndBonusPercent,
        couponsAllowDiscount = couponsAllowDiscount,
        stationId = null,
        time = referenceTime,
        timeOffsetSeconds = null,
        isSelectable = isSelectable,
        street = null,
        postalCode = null,
        city = null,
        waypoints = emptyList()
    )

/**
 * The API box's min and max become the Coordinate's min and max, in that order.
 */
fun ApiBoundingBox.toLatLngBoundsModel(): Coordinate {
    return Coordinate(
        min.toGeoPointFromApi(),
        max.toGeoPointFromApi()
    )
}


fun GeoPoint.toLatLng() =
    LatLng(latitude, longitude)

/**
 * The builder grows the bounds to contain every included point, so both corners end up inside the
 * result.
 */
fun Coordinate.toLatLngBounds(): LatLngBounds =
    LatLngBounds.builder()
        .include(min.toLatLng())
        .include(max.toLatLng())
        .build()

fun LatLng.toGeoPoint() =
    GeoPoint(
        latitude,
        longitude
    )

fun ApiPoint.toGeoPointFromApi() =
    GeoPoint(
        lat,
        lng
    )
