package referral

/**
 * Part of the root graph (app.main.AppComponent); its feature adds what it provides.
 */
interface ReferralComponent {
    companion object {
        lateinit var instance: ReferralComponent
    }
}
