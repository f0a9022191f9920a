package ride

import com.google.android.gms.maps.model.LatLng
import java.util.Optional

/**
 * What the ride-status screen knows beside the ride itself: the user's last position, and the
 * ride's status where one is set (none by default).
 */
data class RideMetadata(
    val userPosition: LatLng? = null,
    val status: Optional<RideStatus> = Optional.empty(),
)
