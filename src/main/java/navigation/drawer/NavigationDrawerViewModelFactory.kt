package navigation.drawer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import config.ConfigComponent
import core.CoreComponent
import payment.PaymentComponent
import product.ProductComponent
import profile.ProfileComponent
import referral.ReferralComponent
import support.SupportComponent
import ticketing.TicketingComponent
import user.UserComponent

object NavigationDrawerViewModelFactory : ViewModelProvider.Factory {
    /**
     * Every call builds a new component from the current instance of each feature component and
     * returns the drawer view model. modelClass is not read, so this factory serves that one view
     * model only.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = DaggerNavigationDrawerComponent.builder()
            .coreComponent(CoreComponent.get())
            .userComponent(UserComponent.get())
            .productComponent(ProductComponent.get())
            .paymentComponent(PaymentComponent.get())
            .referralComponent(ReferralComponent.get())
            .profileComponent(ProfileComponent.get())
            .ticketingComponent(TicketingComponent.get())
            .configComponent(ConfigComponent.get())
            .supportComponent(SupportComponent.get())
            .build()
            .navigationDrawerViewModel()
        // The cast is unchecked because T is erased, so a caller asking for another class fails
        // where it uses the result, not here.
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}
