/*
 * Answers one suspending check, so callers need a coroutine to ask it.
 */
package referral

/** Whether the provider runs the referral programme. */
fun interface ReferralsEnabledAction {
    suspend fun isEnabled(): Boolean
}
