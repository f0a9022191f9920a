/*
 * Two coroutines in viewModelScope write one state flow. The first decides the start state once;
 * the second turns every later logout into SignedOut. Both end when the view model is cleared.
 */
package start

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import app.api.IokiService
import app.api.messageOf
import com.dormeria.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import session.StoredSession
import text.TextResource

/**
 * Checks the stored session with the backend when the app starts; each logout then signs out.
 */
class StartViewModel(
    private val service: IokiService,
    private val session: StoredSession,
) : ViewModel() {
    private val state = MutableStateFlow<StartState>(StartState.Loading)

    init {
        viewModelScope.launch {
            // With no stored token, the state becomes SignedOut without asking the backend.
            state.value = if (session.token() == null) {
                StartState.SignedOut
            } else {
                // when takes the first branch that matches, so the narrower failure cases sit
                // above the bare ApiResult.Failure. For example, Intercepted with 401 gives
                // SignedOut, and Intercepted with 500 gives Failed with start_failed.
                when (val result = service.getCurrentUser()) {
                    is ApiResult.Success -> StartState.SignedIn(result.data)
                    // A refused session (401) was ended by the logout that its handler started.
                    is ApiResult.Failure.Api.Intercepted -> if (result.httpStatusCode == 401) {
                        StartState.SignedOut
                    } else {
                        StartState.Failed(TextResource.of(R.string.start_failed))
                    }
                    is ApiResult.Failure.Api -> StartState.Failed(messageOf(result) ?: TextResource.of(R.string.start_failed))
                    is ApiResult.Failure -> StartState.Failed(TextResource.of(R.string.start_failed))
                }
            }
        }
        // Collects from construction onward, so a logout during the user check also becomes
        // SignedOut; logouts from before construction are not replayed.
        viewModelScope.launch { session.logoutEvents.collect { state.value = StartState.SignedOut } }
    }

    /**
     * Read-only view of the state, which stays Loading until the check ends.
     */
    fun state(): StateFlow<StartState> = state
}
