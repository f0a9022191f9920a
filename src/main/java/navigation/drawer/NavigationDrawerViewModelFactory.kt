/*
 * Supplies the navigation drawer view model by assembling its Dagger component from the app's
 * shared feature component instances.
 */
package navigation.drawer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import config.ConfigComponent
import app.core.CoreComponent
import payment.PaymentComponent
import product.ProductComponent
import profile.ProfileComponent
import referral.ReferralComponent
import support.SupportComponent
import ticketing.TicketingComponent
import user.UserComponent

object NavigationDrawerViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every create call builds a fresh component graph, reading each of the nine dependencies
        // from its component's instance at that moment.
        val viewModel = DaggerNavigationDrawerComponent.builder()
            .coreComponent(CoreComponent.instance)
            .userComponent(UserComponent.instance)
            .productComponent(ProductComponent.instance)
            .paymentComponent(PaymentComponent.instance)
            .referralComponent(ReferralComponent.instance)
            .profileComponent(ProfileComponent.instance)
            .ticketingComponent(TicketingComponent.instance)
            .configComponent(ConfigComponent.instance)
            .supportComponent(SupportComponent.instance)
            .build()
            .navigationDrawerViewModel()
        // modelClass is never consulted, so the cast holds only when the requested type is the
        // drawer view model's type.
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}
