/*
 * Decides whether to show a referral prompt from two referral actions and the passenger count.
 */
package app.ride

import referral.HasShownReferralPromptAction
import referral.ReferralsEnabledAction

class ReferralPromptPolicy(
    private val hasShownReferralPromptAction: HasShownReferralPromptAction,
    private val referralsEnabledAction: ReferralsEnabledAction,
) : ReferralPrompt {
    override suspend fun shouldShowReferralPrompt(passengerCount: Int): Boolean {
        val isReferralsEnabled = referralsEnabledAction.isEnabled()
        val hasShownReferralPrompt = hasShownReferralPromptAction().isShown

        // Both actions have already run before this check. With referrals on and the prompt not
        // yet shown, 2 passengers gives true, while 1 or 3 give false.
        return isReferralsEnabled && !hasShownReferralPrompt && passengerCount == 2
    }
}
