/*
 * Hands one StartData to every view model it creates.
 */
package ride.creation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ride.creation.viewmodel.RideCreationViewModel

/** Makes the map screen's view model for its start data. */
class StartDataFactory(private val data: StartData) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored: a RideCreationViewModel is returned and cast to whatever T was asked
     * for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = RideCreationViewModel(data) as T
}
