/*
 * Splits the activity's reaction to a rejected session into two steps that the caller runs.
 * Handle's navigate pops the navigator to its root, and its showMessage passes a string resource
 * id to the caller's show callback. Ignore does nothing in both steps, so the screen can react on
 * its own.
 */
package access

import androidx.annotation.StringRes
import com.dormeria.R
import navigation.Navigator

/**
 * What the activity does when the backend rejects the session.
 */
sealed interface UnauthorizedAction {
    fun navigate(navigator: Navigator)

    fun showMessage(show: (message: Int) -> Unit)

    /** The current screen handles it itself. */
    data object Ignore : UnauthorizedAction {
        override fun navigate(navigator: Navigator) = Unit

        override fun showMessage(show: (message: Int) -> Unit) = Unit
    }

    /** Back to the start screen, with a message that the session ended. */
    data object Handle : UnauthorizedAction {
        override fun navigate(navigator: Navigator) {
            navigator.popToRoot()
        }

        override fun showMessage(show: (message: Int) -> Unit) {
            show(MESSAGE)
        }

        @StringRes
        private val MESSAGE = R.string.session_expired
    }
}
