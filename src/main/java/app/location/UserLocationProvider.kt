/*
 * Callers get a stream of positions as map LatLng values, one per device update.
 */
package app.location

import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.core.Observable

/** The user's position, each time the device reports a new one. */
interface UserLocationProvider {
    fun observeLocation(): Observable<LatLng>
}
