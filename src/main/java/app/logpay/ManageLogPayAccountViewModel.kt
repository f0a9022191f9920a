/*
 * The view model sets its state once, at creation, from the redirection. A fresh open asks the
 * backend for the account page in a coroutine and stays Loading until it answers. A return maps
 * straight to Done or Failed with no network call. The Factory takes only the redirection, so the
 * screen supplies that while the service and return URL are fixed when the factory is made.
 */
package app.logpay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import app.api.IokiService
import app.api.logFailure
import app.api.messageOf
import com.dormeria.R
import com.dormeria.lib.api.v1.models.ApiLogPayAccountRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import text.TextResource

/**
 * The LogPay account: without a [redirection] it asks the backend for LogPay's account page, which
 * sends the person back to [returnUrl]; a return says how it went.
 */
class ManageLogPayAccountViewModel(
    private val service: IokiService,
    private val returnUrl: String,
    redirection: LogPayRedirection,
) : ViewModel() {
    /**
     * Starts as Loading because a fresh open has to wait for the backend.
     */
    private val mutableState = MutableStateFlow<LogPayState>(LogPayState.Loading)

    val state: StateFlow<LogPayState> = mutableState

    init {
        when (redirection) {
            LogPayRedirection.None -> viewModelScope.launch {
                mutableState.value = when (val result = service.createLogPayUrl(ApiLogPayAccountRequest(returnUrl))) {
                    is ApiResult.Success -> LogPayState.OpenPage(result.data.url)
                    is ApiResult.Failure -> {
                        logFailure(result) { "LogPay account page" }
                        // API errors show the backend's message; every other failure shows the
                        // generic LogPay text.
                        LogPayState.Failed((result as? ApiResult.Failure.Api)?.let(::messageOf) ?: TextResource.of(R.string.logpay_failed))
                    }
                }
            }
            LogPayRedirection.Success -> mutableState.value = LogPayState.Done(TextResource.of(R.string.logpay_account_updated))
            // A failed return carries no reason, so only the generic text can be shown.
            LogPayRedirection.Failure -> mutableState.value = LogPayState.Failed(TextResource.of(R.string.logpay_failed))
        }
    }

    /** Made with the redirection that opened the screen. */
    fun interface Factory {
        fun create(redirection: LogPayRedirection): ManageLogPayAccountViewModel
    }
}
