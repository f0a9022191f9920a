/*
 * Wraps LocationManager updates in an Observable that registers a listener on subscribe and
 * removes it on dispose.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.core.Observable

/**
 * The device's position from its location manager, while the app may read it (location
 * permission granted); without the permission nothing is emitted.
 */
class DeviceLocationProvider(private val context: Context) : UserLocationProvider {
    @SuppressLint("MissingPermission")
    override fun observeLocation(): Observable<LatLng> = Observable.create { emitter ->
        val manager = context.getSystemService(LocationManager::class.java)
        val granted = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Uses whichever enabled provider the manager lists first.
        val provider = manager?.getProviders(true)?.firstOrNull()
        // With no manager, no permission or no enabled provider, the stream emits nothing and
        // never completes.
        if (manager == null || !granted || provider == null) return@create
        val listener = LocationListener { emitter.onNext(LatLng(it.latitude, it.longitude)) }
        // Updates are requested at an interval of about 5 seconds, with no minimum distance, and
        // are delivered on the main looper.
        manager.requestLocationUpdates(provider, UPDATE_MILLIS, 0f, listener, Looper.getMainLooper())
        // Disposing the subscription stops the updates.
        emitter.setCancellable { manager.removeUpdates(listener) }
    }

    private companion object {
        const val UPDATE_MILLIS = 5_000L
    }
}
