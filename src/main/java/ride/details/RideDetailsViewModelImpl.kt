/*
 * Starts in Loading, runs the details action in viewModelScope, and sets Loaded or Failed from its
 * DomainResult.
 */
package ride.details

import androidx.lifecycle.viewModelScope
import domain.DomainResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ride.details.action.GetRideDetailsInfoAction

/** Loads the ride [rideId] once, when it is created. */
class RideDetailsViewModelImpl(
    private val rideId: String,
    private val getRideDetailsInfoAction: GetRideDetailsInfoAction,
) : RideDetailsViewModel() {
    private val mutableState = MutableStateFlow<State>(State.Loading)

    /**
     * Exposed under the read-only StateFlow type, so callers get no setter.
     */
    override val state: StateFlow<State> = mutableState

    /**
     * Runs once per instance. Clearing the view model cancels a load still running, and a failure
     * is not retried.
     */
    init {
        viewModelScope.launch {
            mutableState.value = when (val result = getRideDetailsInfoAction(rideId)) {
                is DomainResult.Success -> State.Loaded(result.value)
                DomainResult.Failure -> State.Failed
            }
        }
    }
}
