/*
 * Carries user actions to RegistrationViewModel, which acts on each one only in its matching Ready
 * state; OptionChosen holds a zero-based position.
 */
package registration

/**
 * What the user does on the sign-up screen.
 */
sealed interface RegistrationEvent {
    data class ValueChanged(val value: String) : RegistrationEvent

    data object Submitted : RegistrationEvent

    data class OptionChosen(val index: Int) : RegistrationEvent

    data object TermsAccepted : RegistrationEvent
}
