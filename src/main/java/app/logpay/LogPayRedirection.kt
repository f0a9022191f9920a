/*
 * Chosen from how the account screen was opened; it decides the screen's first state.
 */
package app.logpay

/** How the person came back from LogPay's pages to the app, if they did. */
enum class LogPayRedirection {
    /** Not a return: the account is to be managed now. */
    None,
    Success,
    Failure,
}
