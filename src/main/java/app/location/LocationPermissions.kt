/*
 * Keeps the fine location grant in a StateFlow and asks for it through the activity result
 * registry, suspending until the dialog answers. The flow starts from the grant at construction
 * and afterwards changes only when request gets a result.
 */
package app.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** The fine location permission: its state, and the system dialog that asks for it. */
class LocationPermissions(private val context: Context) : GetLocationPermissionAction, RequestLocationPermissionAction {
    private val granted = MutableStateFlow(isGranted())

    override fun invoke(): Flow<Boolean> = granted

    /** The system dialog is asked for on the main thread, whichever thread asks. */
    override suspend fun request(activity: FragmentActivity): RequestLocationPermissionAction.PermissionResult = withContext(Dispatchers.Main) {
        // Registers under a fixed key directly on the registry, so it works outside the usual
        // create-time registration.
        suspendCancellableCoroutine { continuation ->
            val launcher = activity.activityResultRegistry.register(KEY, ActivityResultContracts.RequestPermission()) { isGranted ->
                granted.value = isGranted
                // A denial for which the system would show a rationale is Temporarily; any other
                // denial is Permanently.
                continuation.resume(
                    when {
                        isGranted -> RequestLocationPermissionAction.PermissionResult.Granted
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSION) ->
                            RequestLocationPermissionAction.PermissionResult.Denied.Temporarily
                        else -> RequestLocationPermissionAction.PermissionResult.Denied.Permanently
                    }
                )
            }
            // If the caller is cancelled before the answer arrives, the launcher is unregistered
            // so no stale callback stays registered.
            continuation.invokeOnCancellation { launcher.unregister() }
            // Launching shows the system dialog, and the coroutine resumes from the callback
            // above.
            launcher.launch(PERMISSION)
        }
    }

    private fun isGranted(): Boolean =
        ContextCompat.checkSelfPermission(context, PERMISSION) == PackageManager.PERMISSION_GRANTED

    private companion object {
        const val PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION
        const val KEY = "location-permission"
    }
}
