/*
 * Loads the signed-in user's e-mail, keeps the edited value in a state flow and sends it to the
 * backend with the user's version, reporting failures and finished saves as one-off events. The
 * state runs Initializing, then Ready, then Saving and back to Ready.
 */
package email

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import app.api.IokiService
import app.user.update.UserUpdater
import com.dormeria.lib.api.v1.models.ApiUpdateUserRequest
import email.state.EmailState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import result.ResultWrapper
import text.TextResource

/**
 * Changing the signed-in user's e-mail: loads it, follows the edits and saves it at the backend.
 */
class EmailViewModel(private val service: IokiService, private val updater: UserUpdater) : ViewModel() {
    private val state = MutableStateFlow<EmailState>(EmailState.Initializing)
    private val errors = MutableSharedFlow<TextResource>(extraBufferCapacity = 1)
    private val saved = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * The user version read at load and sent with each update request; it stays zero until the
     * load succeeds.
     */
    private var version = 0

    init {
        viewModelScope.launch {
            // On a failed load the state stays Initializing, so onEmailChanged and save do
            // nothing.
            val user = (service.getCurrentUser() as? ApiResult.Success)?.data ?: return@launch
            version = user.version
            state.value = EmailState.Ready(user.email.orEmpty(), user.email.orEmpty(), allowBlank = false)
        }
    }

    fun state(): StateFlow<EmailState> = state

    fun errors(): Flow<TextResource> = errors

    /** Each time the e-mail was saved. */
    fun savedEvents(): Flow<Unit> = saved

    fun onEmailChanged(email: String) {
        val ready = state.value as? EmailState.Ready ?: return
        state.value = ready.copy(email = email)
    }

    fun save() {
        val ready = state.value as? EmailState.Ready ?: return
        if (!ready.isSaveEnabled) return
        // Leaving Ready blocks a second save and drops edits until the call ends, since both
        // methods need Ready.
        state.value = EmailState.Saving(ready.email, ready.allowBlank)
        viewModelScope.launch {
            when (val result = updater.updateUser(ApiUpdateUserRequest(version, null, null, ready.email))) {
                is ResultWrapper.Success -> {
                    val email = result.value.email.orEmpty()
                    state.value = EmailState.Ready(email, email, ready.allowBlank)
                    saved.emit(Unit)
                }
                is ResultWrapper.Failure -> {
                    // Puts back the state from before the save, so the user can change the value
                    // and retry.
                    state.value = ready
                    errors.emit(result.error.message)
                }
            }
        }
    }
}
