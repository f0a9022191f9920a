/*
 * Holds the three referral actions behind one lateinit instance, which must be assigned before it
 * is first read.
 */
package referral

/**
 * Part of the root graph (app.main.AppComponent): the referral prompt's settings.
 */
interface ReferralComponent {
    val referralsEnabledAction: ReferralsEnabledAction
    val hasShownReferralPromptAction: HasShownReferralPromptAction
    val setReferralPromptShownAction: SetReferralPromptShownAction

    companion object {
        lateinit var instance: ReferralComponent
    }
}
