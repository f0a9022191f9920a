/*
 * A closed set of start states: StartViewModel produces them and handleStartState reacts to them.
 * SignedIn carries the backend's user, and Failed carries a text that is resolved only when shown.
 */
package start

import com.dormeria.lib.api.v1.models.ApiAuthenticatedUserResponse
import text.TextResource

/**
 * Where the app stands at start: loading the signed-in user, signed in, signed out, or failed.
 */
sealed interface StartState {
    data object Loading : StartState

    data class SignedIn(val user: ApiAuthenticatedUserResponse) : StartState

    data object SignedOut : StartState

    data class Failed(val message: TextResource) : StartState
}
