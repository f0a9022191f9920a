package app.ride

import referral.CallbackEvent
import referral.HasShownReferralPromptAction

class ReferralPromptPolicy(
    private val hasShownReferralPromptAction: HasShownReferralPromptAction,
    private val referralsEnabledAction: CallbackEvent,
) : ReferralPrompt {
    /**
     * All three conditions must hold. Both lookups always run, even when referrals are disabled.
     */
    override suspend fun shouldShowReferralPrompt(reason: Int): Boolean {
        val isReferralsEnabled = referralsEnabledAction.isEnabled()
        val hasShownReferralPrompt = hasShownReferralPromptAction().isShown

        return isReferralsEnabled && !hasShownReferralPrompt && reason == 2
    }
}
