/*
 * Loads the provider's credit packages, then the user's purchase counts, and combines them with
 * the current selection into one Ready view state; until the packages load, the state stays
 * Loading. Selecting, buying and reloading the counts all end in render, which rebuilds the whole
 * state from the private fields. One-off texts go out through two buffered channels, one for
 * success messages and one for errors. Buying needs loaded packages, a selection and a stored
 * payment method, and runs one purchase at a time.
 */
package app.payment.credits

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import app.api.IokiService
import app.api.logFailure
import app.api.messageOf
import app.bootstrap.BootstrapRepositoryApi
import app.bootstrap.BootstrapRepositoryApi.BootstrapResult
import app.payment.PaymentMethod
import com.dormeria.R
import com.dormeria.lib.api.v1.models.ApiMoney
import com.dormeria.lib.api.v1.models.ApiOfferedCreditPackage
import com.dormeria.lib.api.v1.models.ApiPurchasingCreditPackageRequest
import java.text.NumberFormat
import java.util.Currency
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import text.TextResource

/**
 * Buying service credits: the provider's credit packages, the one chosen, and how often the user
 * bought each (the backend's purchased packages, read again whenever the credits changed).
 */
class BuyCreditsViewModel(
    private val service: IokiService,
    private val bootstrapRepository: BootstrapRepositoryApi,
) : ViewModel() {

    private val state = MutableStateFlow<RideSeriesBooking>(RideSeriesBooking.Loading)
    /**
     * Buffered, so send rarely suspends; receiveAsFlow hands each text to one collector, once, not
     * to every collector.
     */
    private val messageChannel = Channel<TextResource>(Channel.BUFFERED)
    private val errorChannel = Channel<TextResource>(Channel.BUFFERED)

    /**
     * Null until the bootstrap succeeds, and empty when the provider offers no credit packages;
     * while it is null, render does nothing.
     */
    private var packages: List<ApiOfferedCreditPackage>? = null
    private var selectedId: String? = null
    /**
     * True while a purchase request runs; it turns the buy button off and makes further buys
     * return early.
     */
    private var buying = false
    /**
     * Purchases per package id: purchases of a, a and b give {a=2, b=1}, and a missing id counts
     * as 0.
     */
    private var bought: Map<String, Int> = emptyMap()

    val viewState: StateFlow<RideSeriesBooking> = state

    /** Shown once each; the screen calls back its onCreditsChanged for each. */
    val messages: Flow<TextResource> = messageChannel.receiveAsFlow()
    val errors: Flow<TextResource> = errorChannel.receiveAsFlow()

    init {
        viewModelScope.launch {
            when (val result = bootstrapRepository.fetchBootstrap()) {
                is BootstrapResult.Success -> packages = result.bootstrap.provider.creditOptions?.packages.orEmpty()
                is BootstrapResult.ErrorResult -> errorChannel.send(TextResource.of(R.string.credits_load_failed))
            }
            // Runs after the bootstrap attempt either way, so its closing render sees the packages
            // whenever they loaded; if the bootstrap failed, the state stays Loading.
            loadPurchases()
        }
    }

    fun onAction(action: UiAction) {
        when (action) {
            is UiAction.Select -> {
                // The id is not checked here; an id that no package has leaves nothing selected
                // and buying off.
                selectedId = action.creditPackageId
                render()
            }
            is UiAction.Buy -> buy(action.paymentMethod)
        }
    }

    fun onCreditsChanged() {
        viewModelScope.launch { loadPurchases() }
    }

    private fun buy(paymentMethod: PaymentMethod?) {
        // Nothing happens, not even a message, before the packages load or without a selection.
        val chosen = packages?.firstOrNull { it.id == selectedId } ?: return
        val paymentMethodId = paymentMethod?.id
        // A second buy while one runs is ignored.
        if (buying) return
        viewModelScope.launch {
            // No method, or Cash with its null id, gives an error without touching buying.
            if (paymentMethodId == null) {
                errorChannel.send(TextResource.of(R.string.credits_no_payment_method))
                return@launch
            }
            buying = true
            // Renders before the request, so the button turns off while it runs.
            render()
            when (val result = service.purchaseCreditPackage(ApiPurchasingCreditPackageRequest(chosen.id, paymentMethodId))) {
                is ApiResult.Success -> messageChannel.send(TextResource.of(R.string.credits_bought, chosen.credit.text()))
                is ApiResult.Failure -> {
                    logFailure(result) { "Buying credit package ${chosen.id} failed" }
                    // API failures show the backend's own text through messageOf; any other
                    // failure, or one where messageOf gives null, shows the generic text.
                    errorChannel.send((result as? ApiResult.Failure.Api)?.let(::messageOf) ?: TextResource.of(R.string.credits_buy_failed))
                }
            }
            // Cleared after success and failure alike; the counts are not reloaded here, because
            // the screen's onCreditsChanged does that after the message.
            buying = false
            render()
        }
    }

    /**
     * On failure the old counts stay, but the state is still rendered.
     */
    private suspend fun loadPurchases() {
        when (val result = service.getPurchasedCreditPackages()) {
            is ApiResult.Success -> bought = result.data.groupingBy { it.creditPackageId }.eachCount()
            is ApiResult.Failure -> logFailure(result) { "Loading the bought credit packages failed" }
        }
        render()
    }

    private fun render() {
        // Does nothing until the packages load, so early actions leave the state at Loading.
        val offered = packages ?: return
        val chosen = offered.firstOrNull { it.id == selectedId }
        state.value = RideSeriesBooking.Ready(
            options = offered.map { offer ->
                val credit = offer.credit.text()
                val price = offer.price.text()
                // A count of 0 picks the plain price texts; any other count picks the plural ones.
                val times = bought[offer.id] ?: 0
                RideSeriesBooking.Option(
                    title = TextResource.of(R.string.credits_option_title, credit),
                    subtitle = if (times == 0) {
                        TextResource.of(R.string.credits_option_price, price)
                    } else {
                        // times is passed before the format arguments and again as the last one,
                        // after the price.
                        TextResource.plural(R.plurals.credits_option_price_bought, times, price, times)
                    },
                    contentDescription = if (times == 0) {
                        TextResource.of(R.string.credits_option_description, credit, price)
                    } else {
                        TextResource.plural(R.plurals.credits_option_description_bought, times, credit, price, times)
                    },
                    isSelected = offer.id == selectedId,
                    action = UiAction.Select(offer.id),
                )
            },
            buyButtonText = TextResource.of(chosen?.price?.text().orEmpty()),
            isBuyEnabled = chosen != null && !buying,
        )
    }

    /**
     * amount counts minor units: 1250 with currency EUR formats as 12.50 in that currency, in the
     * default locale's style. An unknown currency code makes Currency.getInstance throw.
     */
    private fun ApiMoney.text(): String =
        NumberFormat.getCurrencyInstance().also { it.currency = Currency.getInstance(currency) }.format(amount / 100.0)
}
