/*
 * Describes the one call that asks for location access and the answers it can suspend to: granted,
 * denied for now, or denied for good.
 */
package app.location

import androidx.fragment.app.FragmentActivity

/** Asks the person for the location permission. */
interface RequestLocationPermissionAction {
    suspend fun request(activity: FragmentActivity): PermissionResult

    sealed class PermissionResult {
        data object Granted : PermissionResult()

        sealed class Denied : PermissionResult() {
            /** "Don't ask again": only the system settings can grant it now. */
            data object Permanently : Denied()

            data object Temporarily : Denied()
        }
    }
}
