/*
 * Exposes the payment box as a state flow plus one selection call. Builder.build() joins the
 * app-wide backend service and bootstrap repository with a fresh main-dispatcher scope, and each
 * built manager starts loading at once.
 */
package paymentbox.domain

import app.api2.ApiServiceProvider
import app.bootstrap.BootstrapProvider
import app.payment.PaymentPurpose
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import paymentbox.domain.models.PaymentMethodInfo

/**
 * The payment box's data: the user's payment methods for one purpose and the one chosen.
 */
interface PaymentBoxManager {
    val state: StateFlow<PaymentBoxState>

    /**
     * Only takes effect once the state is Ready; otherwise the call is dropped.
     */
    fun onPaymentMethodSelected(paymentMethodInfo: PaymentMethodInfo)

    /**
     * Builds a manager on the app's backend service and provider configuration. [isActive] is the
     * box's own state (its styling); the methods load either way.
     */
    class Builder(private val purpose: PaymentPurpose, private val isActive: Boolean) {
        fun build(): PaymentBoxManager = PaymentBoxManagerImpl(
            ApiServiceProvider.instance.service,
            BootstrapProvider.instance.repository,
            purpose,
            CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
        )
    }
}

/**
 * Returns the Builder, not a manager; call build() to start loading.
 */
fun createPaymentBoxManager(purpose: PaymentPurpose, isActive: Boolean): PaymentBoxManager.Builder =
    PaymentBoxManager.Builder(purpose, isActive)
