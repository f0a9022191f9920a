package usertickets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api2.ApiServiceProvider
import payment.PaymentComponent
import app.time.TimeComponents

/** Builds My tickets' view model from the root graph. */
class UserTicketsViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = UserTicketsViewModel(
        ApiServiceProvider.instance.service,
        PaymentComponent.instance.getFormatMoneyAction(),
        TimeComponents.instance.timeFormatter,
        TimeComponents.instance.timeProvider,
    ) as T
}
