/*
 * The view model runs a two-step flow through one state flow: add takes a snapshot of the LogPay
 * method ids and then asks for the page, and onReturned reloads the ids and compares them with
 * that snapshot. knownIds is the state shared between the two calls, so onReturned only means
 * something after add has loaded it; before that the set is empty and any listed LogPay method
 * counts as new.
 */
package app.logpay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import app.api.IokiService
import app.api.logFailure
import app.api.messageOf
import com.dormeria.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import text.TextResource
import types.PaymentMethodData

/**
 * Adds a payment method at LogPay: the backend gives LogPay's page for the type, the person enters
 * their data there, and on their return the method counts as added only when the backend lists a
 * LogPay method it did not list before.
 */
class AddLogPayPaymentMethodViewModel(private val service: IokiService) : ViewModel() {
    private val mutableState = MutableStateFlow<LogPayState?>(null)
    private var knownIds: Set<String> = emptySet()

    /** Null until [add]. */
    val state: StateFlow<LogPayState?> = mutableState

    fun add(type: PaymentMethodData) {
        mutableState.value = LogPayState.Loading
        viewModelScope.launch {
            // If the snapshot cannot be loaded, the state is already Failed and the page is never
            // requested.
            knownIds = logPayMethodIds() ?: return@launch
            mutableState.value = when (val result = service.createLogPayUrl(type)) {
                is ApiResult.Success -> LogPayState.OpenPage(result.data.url)
                is ApiResult.Failure -> failed(result)
            }
        }
    }

    /** The person came back from LogPay's page. */
    fun onReturned() {
        mutableState.value = LogPayState.Loading
        viewModelScope.launch {
            val ids = logPayMethodIds() ?: return@launch
            // Example: known {a} and now {a, b} leaves {b}, so Done; now {a} or {} leaves nothing,
            // so Failed, even when a method was removed.
            mutableState.value = if ((ids - knownIds).isEmpty()) {
                LogPayState.Failed(TextResource.of(R.string.logpay_method_not_added))
            } else {
                LogPayState.Done(TextResource.of(R.string.logpay_method_added))
            }
        }
    }

    /** The ids of the user's LogPay methods; null (and the state failed) when they cannot be loaded. */
    private suspend fun logPayMethodIds(): Set<String>? = when (val result = service.fetchPaymentMethods()) {
        is ApiResult.Success -> result.data.filter { it.paymentServiceProvider == "logpay" }.map { it.id }.toSet()
        is ApiResult.Failure -> {
            mutableState.value = failed(result)
            null
        }
    }

    private fun failed(failure: ApiResult.Failure): LogPayState {
        logFailure(failure) { "LogPay payment method" }
        // Backend API errors show the backend's own message; network and other failures show the
        // generic LogPay text.
        return LogPayState.Failed((failure as? ApiResult.Failure.Api)?.let(::messageOf) ?: TextResource.of(R.string.logpay_failed))
    }
}
