/*
 * Assembles the drawer's view model from three graph parts, reached through builder(). The builder
 * accepts a setter for every part but keeps only core, user and config, and build() checks that
 * all three are present. Each navigationDrawerViewModel call creates a fresh view model from those
 * parts.
 */
package navigation.drawer

import app.core.CoreComponent
import config.ConfigComponent
import payment.PaymentComponent
import product.ProductComponent
import profile.ProfileComponent
import referral.ReferralComponent
import support.SupportComponent
import ticketing.TicketingComponent
import user.UserComponent

/**
 * The drawer's graph, written by hand: its view model from the core, user and config components.
 */
class DaggerNavigationDrawerComponent private constructor(
    private val coreComponent: CoreComponent,
    private val userComponent: UserComponent,
    private val configComponent: ConfigComponent,
) {
    /**
     * The session, logout notifier and environment text are fetched from the parts at call time,
     * so each call returns a new instance rather than a shared one.
     */
    fun navigationDrawerViewModel(): NavigationDrawerViewModel = NavigationDrawerViewModel(
        userComponent.service,
        configComponent.repository,
        coreComponent.session(),
        userComponent.logoutNotifier(),
        coreComponent.environmentText(),
    )

    /**
     * Because the constructor is internal, code outside the module gets a builder only from
     * builder().
     */
    class Builder internal constructor() {
        private var coreComponent: CoreComponent? = null
        private var userComponent: UserComponent? = null
        private var configComponent: ConfigComponent? = null

        // The setters can be called in any order; a repeated call replaces the earlier part.
        fun coreComponent(coreComponent: CoreComponent): Builder = apply { this.coreComponent = coreComponent }

        fun userComponent(userComponent: UserComponent): Builder = apply { this.userComponent = userComponent }

        // Returns the builder unchanged without keeping the part; the payment, referral, profile,
        // ticketing and support setters behave the same way.
        fun productComponent(productComponent: ProductComponent): Builder = this

        fun paymentComponent(paymentComponent: PaymentComponent): Builder = this

        fun referralComponent(referralComponent: ReferralComponent): Builder = this

        fun profileComponent(profileComponent: ProfileComponent): Builder = this

        fun ticketingComponent(ticketingComponent: TicketingComponent): Builder = this

        fun configComponent(configComponent: ConfigComponent): Builder = apply { this.configComponent = configComponent }

        fun supportComponent(supportComponent: SupportComponent): Builder = this

        // If the core, user or config part is missing, checkNotNull throws IllegalStateException
        // with the named message, such as "userComponent must be set".
        fun build(): DaggerNavigationDrawerComponent = DaggerNavigationDrawerComponent(
            checkNotNull(coreComponent) { "coreComponent must be set" },
            checkNotNull(userComponent) { "userComponent must be set" },
            checkNotNull(configComponent) { "configComponent must be set" },
        )
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}
