/*
 * Builds UserTicketsViewModel from the app's global service, payment and time components and
 * passes the ticket id through. It ignores modelClass, so the unchecked cast holds only when
 * UserTicketsViewModel is requested.
 */
package usertickets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api2.ApiServiceProvider
import payment.PaymentComponent
import app.time.TimeComponents

/** Builds My tickets' view model from the root graph; [ticketId]'s details open first. */
class UserTicketsViewModelFactory(private val ticketId: String?) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = UserTicketsViewModel(
        ApiServiceProvider.instance.service,
        PaymentComponent.instance.getFormatMoneyAction(),
        TimeComponents.instance.timeFormatter,
        TimeComponents.instance.timeProvider,
        ticketId,
    ) as T
}
