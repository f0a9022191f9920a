/*
 * Chooses how the activity reacts to unaccepted terms: Ignore does nothing, and Show opens
 * TermsOfServiceDialog through the given fragment manager.
 */
package access

import androidx.fragment.app.FragmentManager

/**
 * What the activity does when the backend reports terms of service not accepted.
 */
sealed interface TermsOfServiceAction {
    fun execute(fragmentManager: FragmentManager)

    /** The current screen handles the terms itself. */
    data object Ignore : TermsOfServiceAction {
        override fun execute(fragmentManager: FragmentManager) = Unit
    }

    /** Shows the terms, once even when several requests report them. */
    data object Show : TermsOfServiceAction {
        override fun execute(fragmentManager: FragmentManager) {
            // Looking up the tag first keeps a second report from stacking another dialog while
            // one is already shown.
            if (fragmentManager.findFragmentByTag(TermsOfServiceDialog.TAG) == null) {
                TermsOfServiceDialog().show(fragmentManager, TermsOfServiceDialog.TAG)
            }
        }
    }
}
