/*
 * Passes support requests as one-shot events. With no collector, a request is simply dropped, and
 * while one request waits in the single buffer slot, another tryEmit fails.
 */
package profile

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The user's profile as the main screen needs it: when the profile asks the user to contact
 * support, the screen shows the support dialog.
 */
class ProfileViewModel : ViewModel() {
    private val supportRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    fun supportEvents(): Flow<Unit> = supportRequests

    fun requestSupport() {
        supportRequests.tryEmit(Unit)
    }
}
