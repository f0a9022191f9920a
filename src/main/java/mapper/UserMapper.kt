/*
 * Copies the API user's fields into User in constructor order.
 */
package mapper

import app.user.update.User
import com.dormeria.lib.api.v1.models.ApiAuthenticatedUserResponse

fun ApiAuthenticatedUserResponse.toUser(): User = User(id, phoneNumber, firstName, lastName, email)
