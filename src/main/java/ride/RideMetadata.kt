package ride

import com.google.android.gms.maps.model.LatLng

/** What the ride-status screen knows beside the ride itself: the user's last position. */
data class RideMetadata(val userPosition: LatLng? = null)
