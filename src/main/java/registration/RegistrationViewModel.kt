/*
 * Runs sign-up as a state machine over one state flow. onChangeEvent accepts an event only in its
 * matching step, and every backend request goes through call, which shows Loading and, on failure,
 * restores the step it came from. The phone number and code are kept in fields for the later token
 * request. Side effects leave through messages, errors and finished.
 */
package registration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import app.api.IokiService
import app.api.messageOf
import app.ui.scaffold.Step
import com.dormeria.R
import com.dormeria.lib.api.v1.models.ApiPhoneVerificationRequest
import com.dormeria.lib.api.v1.models.ApiRequestTokenRequest
import id.UserProfile
import id.UserProfileRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import session.StoredSession
import text.TextResource

/**
 * Signing up at the backend in four steps: the phone number (the backend sends it a code), the
 * code, the terms (accepting them signs the user up and in), then the analytics consent.
 */
class RegistrationViewModel(
    private val service: IokiService,
    private val session: StoredSession,
    private val profiles: UserProfileRepository,
    private val termsUrl: String,
    private val privacyUrl: String,
) : ViewModel() {
    /**
     * Starts at the phone prompt, step 0, with an empty value.
     */
    private val state = MutableStateFlow<RegistrationState>(prompt(0, ""))
    /**
     * These flows have no replay, so a message or error emitted while nobody collects is dropped.
     */
    private val messages = MutableSharedFlow<TextResource>(extraBufferCapacity = 1)
    private val errors = MutableSharedFlow<TextResource>(extraBufferCapacity = 1)
    /**
     * Replay 1 keeps the finished event for a collector that subscribes after it was emitted.
     */
    private val finished = MutableSharedFlow<Unit>(replay = 1)
    private var phoneNumber = ""
    private var code = ""

    fun state(): StateFlow<RegistrationState> = state

    fun messages(): Flow<TextResource> = messages

    fun errors(): Flow<TextResource> = errors

    /** Once the user is signed up and in. */
    fun finished(): Flow<Unit> = finished

    /**
     * Events that do not match the current state are ignored. During Loading all of them are, so a
     * double submit cannot start a second request.
     */
    fun onChangeEvent(event: RegistrationEvent) {
        val current = state.value
        when (event) {
            is RegistrationEvent.ValueChanged -> if (current is RegistrationState.Ready.Prompt) state.value = current.copy(value = event.value)
            RegistrationEvent.Submitted -> if (current is RegistrationState.Ready.Prompt) submit(current)
            RegistrationEvent.TermsAccepted -> if (current is RegistrationState.Ready.Tac) signUp(current)
            is RegistrationEvent.OptionChosen -> if (current is RegistrationState.Ready.Choice) {
                // The options are yes then no, so index 0 records consent and any other index
                // declines.
                profiles.updateProfile(UserProfile(hasTrackingConsent = event.index == 0))
                finished.tryEmit(Unit)
            }
        }
    }

    private fun submit(prompt: RegistrationState.Ready.Prompt) {
        // The code prompt has CURRENT at index 1. Its value is only stored here, and the backend
        // first sees it in signUp.
        if (prompt.steps.indexOf(Step.CURRENT) == 1) {
            code = prompt.value.trim()
            state.value = RegistrationState.Ready.Tac(steps(2), TextResource.of(R.string.registration_terms_title), termsUrl, privacyUrl)
            return
        }
        phoneNumber = prompt.value.trim()
        // On failure this prompt returns, with the typed number still in it.
        call(prompt, { service.verifyPhone(ApiPhoneVerificationRequest(phoneNumber)) }) {
            messages.tryEmit(TextResource.of(R.string.registration_code_sent, phoneNumber))
            state.value = prompt(1, "")
        }
    }

    private fun signUp(tac: RegistrationState.Ready.Tac) {
        // Both requests go through call, so a failure of either one brings back the terms step and
        // its error.
        call(tac, { service.requestToken(ApiRequestTokenRequest(phoneNumber, code)) }) { response ->
            // The user's id is asked for with the new token, so the session holds the token first.
            session.signIn(response.token, "")
            call(tac, { service.getCurrentUser() }) { user ->
                session.signIn(response.token, user.id)
                // The consent question is step 3; choosing an option ends sign-up.
                state.value = RegistrationState.Ready.Choice(
                    steps(3),
                    TextResource.of(R.string.registration_consent_title),
                    listOf(TextResource.of(R.string.registration_consent_yes), TextResource.of(R.string.registration_consent_no)),
                )
            }
        }
    }

    /** Shows loading during the call; a failure returns to the step with its message. */
    private fun <T> call(step: RegistrationState, request: suspend () -> ApiResult<T>, onSuccess: (T) -> Unit) {
        state.value = RegistrationState.Loading
        viewModelScope.launch {
            when (val result = request()) {
                is ApiResult.Success -> onSuccess(result.data)
                is ApiResult.Failure -> {
                    state.value = step
                    // Only API failures carry a backend message, through messageOf; network and
                    // other failures show the generic error.
                    errors.tryEmit((result as? ApiResult.Failure.Api)?.let(::messageOf) ?: TextResource.of(R.string.error_unknown))
                }
            }
        }
    }

    /**
     * Step 0 is the phone prompt; any other step gets the code prompt's title and label.
     */
    private fun prompt(step: Int, value: String) = RegistrationState.Ready.Prompt(
        steps(step),
        TextResource.of(if (step == 0) R.string.registration_phone_title else R.string.registration_code_title),
        TextResource.of(if (step == 0) R.string.registration_phone_label else R.string.registration_code_label),
        value,
    )

    /**
     * For example, steps(2) gives DONE, DONE, CURRENT, UPCOMING.
     */
    private fun steps(current: Int): List<Step> = List(STEPS) { index ->
        when {
            index < current -> Step.DONE
            index == current -> Step.CURRENT
            else -> Step.UPCOMING
        }
    }

    private companion object {
        const val STEPS = 4
    }
}
