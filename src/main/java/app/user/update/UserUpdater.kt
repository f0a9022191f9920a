/*
 * Declares a suspending profile update that returns the updated User wrapped in a ResultWrapper.
 */
package app.user.update

import com.dormeria.lib.api.v1.models.ApiUpdateUserRequest
import result.ResultWrapper

/**
 * Changes the signed-in user's profile at the backend.
 */
interface UserUpdater {
    suspend fun updateUser(request: ApiUpdateUserRequest): ResultWrapper<User>
}
