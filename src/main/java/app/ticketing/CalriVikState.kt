/*
 * Helpers over the config screen state: one decides whether the form may be submitted, and the
 * other rewrites every option of a Config through a transform and publishes the result.
 */
package app.ticketing

import app.calrivik.ViewState
import kotlinx.coroutines.flow.MutableStateFlow
import ticketing.ProductValue
import ticketing.getValue

internal fun MutableStateFlow<ViewState>.updateState(transform: (ProductValue) -> ProductValue){
    return mapState(transform)
}

internal fun ViewState.Config.isReadyToSubmit(): Boolean {
    if (isLoading) return false
    // Options that are not required are ignored, and with no required options the check passes
    // once loading ends.
    return options.filter { it.required }.all { it.getValue() != null }
}

private fun MutableStateFlow<ViewState>.mapState(
    transform: (ProductValue) -> ProductValue
) {
    // Only a Config can be transformed; any other state throws IllegalStateException.
    value = when(val cur = value) {
        is ViewState.Config -> {
            cur.copy(options = cur.options.map(transform))
        }
        else -> error("Unexpected state/step $this}")
    }
}
