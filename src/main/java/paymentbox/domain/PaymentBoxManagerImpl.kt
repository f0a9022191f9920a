/*
 * Turns the bootstrap's provider configuration and the user's stored payment methods into one
 * PaymentBoxState, computed by a single coroutine launched from init on the caller's scope. The
 * state flow holds Loading until then. Afterwards only onPaymentMethodSelected changes it, and
 * only inside Ready. Methods reach the box only if their type is accepted for the purpose and maps
 * to an app payment method.
 */
package paymentbox.domain

import app.api.ApiResult
import app.api.IokiService
import app.api.logFailure
import app.bootstrap.BootstrapRepositoryApi
import app.bootstrap.BootstrapRepositoryApi.BootstrapResult
import app.payment.CardType
import app.payment.PaymentMethod
import app.payment.PaymentPurpose
import com.dormeria.R
import com.dormeria.lib.api.v1.models.ApiPaymentMethodResponse
import com.dormeria.lib.api.v1.models.ApiProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import paymentbox.domain.models.PaymentMethodInfo
import text.TextResource
import types.ResponseHandler

/**
 * Loads once, when created: the provider's accepted types for [purpose] (none: not chargeable)
 * and the user's stored methods of those types; the first one starts out chosen. A failed load
 * counts as no methods.
 */
internal class PaymentBoxManagerImpl(
    private val service: IokiService,
    private val bootstrapRepository: BootstrapRepositoryApi,
    private val purpose: PaymentPurpose,
    scope: CoroutineScope,
) : PaymentBoxManager {

    private val mutableState = MutableStateFlow<PaymentBoxState>(PaymentBoxState.Loading)
    override val state: StateFlow<PaymentBoxState> = mutableState

    init {
        scope.launch { mutableState.value = load() }
    }

    override fun onPaymentMethodSelected(paymentMethodInfo: PaymentMethodInfo) {
        // Selecting while Loading, or in an end state without methods, does nothing.
        val ready = mutableState.value as? PaymentBoxState.Ready ?: return
        mutableState.value = ready.copy(selectedPaymentMethod = paymentMethodInfo)
    }

    private suspend fun load(): PaymentBoxState {
        // A failed or providerless bootstrap yields NoPaymentMethods, not NotChargeable, and skips
        // the payment-method request.
        val provider = (bootstrapRepository.fetchBootstrap() as? BootstrapResult.Success)?.bootstrap?.provider
            ?: return PaymentBoxState.NoPaymentMethods
        val accepted = provider.acceptedTypes()
        // An empty accepted set ends here, so the stored methods are never fetched for a
        // non-chargeable purpose.
        if (accepted.isEmpty()) return PaymentBoxState.NotChargeable
        // Keeps the backend's order. Filtering by type comes before mapping, so types that toInfo
        // cannot map drop out even when they are accepted.
        val methods = when (val result = service.fetchPaymentMethods()) {
            is ApiResult.Success -> result.data.filter { it.paymentMethodType in accepted }.mapNotNull { it.toInfo() }
            is ApiResult.Failure -> {
                logFailure(result) { "Loading the payment methods failed" }
                emptyList()
            }
        }
        // The first remaining method, in backend order, starts selected.
        return if (methods.isEmpty()) PaymentBoxState.NoPaymentMethods else PaymentBoxState.Ready(methods, methods.first())
    }

    private fun ApiProvider.acceptedTypes(): Set<ResponseHandler> = when (purpose) {
        PaymentPurpose.RIDE -> ridePaymentMethodTypes
        PaymentPurpose.TICKETING -> ticketingPaymentMethodTypes
        PaymentPurpose.SERVICE_CREDITS -> serviceCreditPaymentMethodTypes
    }

    /**
     * A missing description gives the payment method an empty one and the label a fallback string.
     * Cards take the default icon and PayPal takes its own.
     */
    private fun ApiPaymentMethodResponse.toInfo(): PaymentMethodInfo? = when (paymentMethodType) {
        ResponseHandler.CREDIT_CARD -> PaymentMethodInfo(
            PaymentMethod.CreditCard(id, description.orEmpty(), CardType.of(cardBrand), expiration),
            description?.let { TextResource.of(it) } ?: TextResource.of(R.string.payment_method_credit_card),
        )
        ResponseHandler.PAYPAL -> PaymentMethodInfo(
            PaymentMethod.PayPal(id, description.orEmpty()),
            description?.let { TextResource.of(it) } ?: TextResource.of(R.string.payment_method_paypal),
            R.drawable.ic_payment_paypal,
        )
        // No payment method of the app's stands for the other types.
        else -> null
    }
}
