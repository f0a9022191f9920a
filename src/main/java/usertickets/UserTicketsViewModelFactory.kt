package usertickets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api2.ApiServiceProvider
import app.shared.SharedComponent
import app.time.TimeComponents

/** Builds My tickets' view model from the root graph. */
class UserTicketsViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = UserTicketsViewModel(
        ApiServiceProvider.instance.service,
        SharedComponent.instance.formatMoneyAction,
        TimeComponents.instance.timeFormatter,
        TimeComponents.instance.timeProvider,
    ) as T
}
