/*
 * Converts between viewports, geo points and location models. A viewport is reduced to one point,
 * either its own point or the midpoint of its bounds, and a point is widened back into a radius
 * viewport. createArea builds a bounds viewport when a second corner is given and a radius
 * viewport when it is not. Station entries and API station responses both become KnownLocation,
 * while any point or viewport can become a PointLocation.
 */
package app.mapping3

import app.geo.Coordinate
import app.geo.GeoPoint
import app.location.Location
import app.location.StationEntry
import app.location.Viewport
import com.dormeria.lib.api.v1.models.ApiStationResponse

/**
 * Each axis is averaged on its own, e.g. corners (10, 20) and (12, 24) give (11, 22).
 */
fun Viewport.centerOf(): GeoPoint {
    return when (this) {
        is Viewport.PointViewport -> point
        is Viewport.BoundsViewport -> GeoPoint(
            (min.latitude + max.latitude) / 2,
            (min.longitude + max.longitude) / 2
        )
    }
}

fun GeoPoint.createRadiusArea(
    radius: Float
): Viewport.PointViewport {
    return Viewport.PointViewport(
        this,
        radius
    )
}

fun createArea(
    point: GeoPoint,
    bounds: GeoPoint?,
    radius: Float
): Viewport {
    // With bounds present, point becomes the first corner and radius is ignored; with null bounds
    // the result is a radius viewport around point.
    return bounds?.let { bounds ->
        Viewport.BoundsViewport(
            Coordinate(
                point,
                bounds
            )
        )
    } ?: point.createRadiusArea(radius)
}

/**
 * The point comes from the entry itself, not from its station; isSelectable and id are not passed,
 * so KnownLocation's defaults apply.
 */
fun StationEntry.toStationModel(): Location.KnownLocation {
    return Location.KnownLocation(
        point,
        name = station.name,
        shortName = station.shortName,
        provider = station.provider,
        liveDataSource = station.liveDataSource,
        fareId = station.fareId,
        couponsDiscountAndBonusPercent = station.couponsDiscountAndBonusPercent,
        couponsAllowDiscount = station.couponsAllowDiscount
    )
}

/**
 * Unlike the entry mapping, this one also carries isSelectable and id over from the response.
 */
fun ApiStationResponse.toStationModelFromApi(): Location.KnownLocation {
    return Location.KnownLocation(
        point = GeoPoint(
            lat,
            lng
        ),
        name = name,
        shortName = shortName,
        provider = provider,
        liveDataSource = liveDataSource,
        fareId = fareId,
        couponsDiscountAndBonusPercent = couponsDiscountAndBonusPercent,
        couponsAllowDiscount = couponsAllowDiscount,
        isSelectable = isSelectable,
        id = id
    )
}

fun GeoPoint.toPointModelFromPoint() =
    Location.PointLocation(this)


/**
 * A bounds viewport yields its midpoint, and a point viewport yields its own point.
 */
fun Viewport.toPointModel(): Location.PointLocation = centerOf().toPointModelFromPoint()

fun Location.toRadiusArea(radius: Float): Viewport.PointViewport =
    point.createRadiusArea(radius)
