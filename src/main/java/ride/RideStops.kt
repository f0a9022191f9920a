package ride

import com.google.android.gms.maps.model.LatLng

/** The ride's stops, by id ("pickup", "dropoff"), with where they are. */
fun RideState.ActiveRideState.stops(): List<Pair<String, LatLng>> = listOfNotNull(
    (data.pickup ?: data.origin).let { "pickup" to LatLng(it.lat, it.lng) },
    (data.dropoff ?: data.destination).let { "dropoff" to LatLng(it.lat, it.lng) },
)
