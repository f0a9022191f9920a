/*
 * The states both LogPay view models publish; Done and Failed carry the text to show the person.
 */
package app.logpay

import text.TextResource

/** Where a LogPay flow stands. */
sealed interface LogPayState {
    data object Loading : LogPayState

    /** LogPay's page to open in the browser; the person comes back to the app from it. */
    data class OpenPage(val url: String) : LogPayState

    data class Done(val message: TextResource) : LogPayState

    data class Failed(val message: TextResource) : LogPayState
}
