/*
 * Callers call the instance directly, because invoke is an operator.
 */
package app.location

import kotlinx.coroutines.flow.Flow

/** Whether the app may read the location, now and after each change. */
interface GetLocationPermissionAction {
    operator fun invoke(): Flow<Boolean>
}
