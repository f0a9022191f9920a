/*
 * Describes the screen as one state at a time: Loading while RegistrationViewModel waits on a
 * backend call, otherwise the Ready step the user is on.
 */
package registration

import app.ui.scaffold.Step
import text.TextResource

/**
 * The sign-up screen: nothing yet, waiting for the backend, or a step that asks the user.
 */
sealed interface RegistrationState {
    data object Idle : RegistrationState

    data object Loading : RegistrationState

    /**
     * steps lists all four steps with exactly one CURRENT entry. The view model reads that entry's
     * position to tell the phone prompt from the code prompt.
     */
    sealed interface Ready : RegistrationState {
        val steps: List<Step>
        val title: TextResource

        /** A value to type: the phone number or the code sent to it. */
        data class Prompt(override val steps: List<Step>, override val title: TextResource, val label: TextResource, val value: String) : Ready

        /** One of the options to pick. */
        data class Choice(override val steps: List<Step>, override val title: TextResource, val options: List<TextResource>) : Ready

        /** The terms of service and privacy policy to accept. */
        data class Tac(override val steps: List<Step>, override val title: TextResource, val termsUrl: String, val privacyUrl: String) : Ready
    }
}
