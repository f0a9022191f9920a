/*
 * Subclasses supply the state as a StateFlow, which always holds a value, so a collector gets the
 * current state at once.
 */
package ride.details

import androidx.lifecycle.ViewModel
import com.dormeria.lib.api.v1.models.ApiRideResponse
import kotlinx.coroutines.flow.StateFlow

/** The details of one ride: loading, the ride from the backend, or a failure. */
abstract class RideDetailsViewModel : ViewModel() {
    abstract val state: StateFlow<State>

    sealed interface State {
        data object Loading : State

        data class Loaded(val ride: ApiRideResponse) : State

        data object Failed : State
    }
}
