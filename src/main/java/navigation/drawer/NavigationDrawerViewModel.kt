/*
 * Drives the side drawer. A private view state is mapped into the exposed content state; reload()
 * fills it from the current user and the bootstrap response, and logout resets it to Init. Drawer
 * openings go into a separate shared flow that the coachmark content collects. init calls reload
 * once, so loading begins as soon as the view model is built.
 */
package navigation.drawer

import account.AccountStatus.ExpansionState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import app.api.IokiService
import app.bootstrap.BootstrapRepositoryApi
import app.bootstrap.awaitBootstrapResponse
import app.events.LogoutNotifier
import app.logout.LogoutCause
import com.dormeria.lib.api.v1.models.ApiProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import product.ProductFeatures
import product.ProductLogo
import session.StoredSession

/**
 * The side drawer: the signed-in user's name, the provider's products, logo and imprint, the menu,
 * the ticket-shop coachmark when the drawer opens, and logging out.
 */
class NavigationDrawerViewModel(
    private val service: IokiService,
    private val bootstrapRepository: BootstrapRepositoryApi,
    private val session: StoredSession,
    private val logoutNotifier: LogoutNotifier,
    private val environment: String?,
) : ViewModel() {
    /**
     * Starts at Init; only reload (to Ready) and logout (back to Init) write it.
     */
    private val viewState = MutableStateFlow<DrawerViewState>(DrawerViewState.Init)
    /**
     * Eager sharing starts the mapping at once in viewModelScope, so state holds a mapped value
     * before anyone collects; Loading shows only until the first value is mapped.
     */
    private val state = viewState.map(::toDrawerState)
        .stateIn(viewModelScope, SharingStarted.Eagerly, DrawerContentState.Loading)
    /**
     * There is no replay and one spare slot. An opening emitted with no collector is lost, and
     * while a collector is busy at most one more opening waits; tryEmit drops any further ones.
     */
    private val coachmarkRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    init {
        reload()
    }

    fun state(): StateFlow<DrawerContentState> = state

    /** Each opening of the drawer, when its coachmark may show. */
    fun drawerOpenings(): Flow<Unit> = coachmarkRequests

    fun onDrawerOpened() {
        // tryEmit never suspends, so a UI listener can call this directly; a false result is
        // ignored.
        coachmarkRequests.tryEmit(Unit)
    }

    /** Loads the user and the provider's configuration again; the drawer keeps loading without them. */
    fun reload() {
        // Each call launches its own coroutine, so overlapping reloads race and the last one to
        // finish writes the state.
        viewModelScope.launch {
            // A failed user request ends the attempt silently and leaves the previous view state
            // in place.
            val user = service.getCurrentUser() as? ApiResult.Success ?: return@launch
            // A null bootstrap response ends the attempt the same way.
            val bootstrap = awaitBootstrapResponse(bootstrapRepository) ?: return@launch
            val provider = bootstrap.provider
            // bootstrap.products must hold at least one product, because first() throws
            // NoSuchElementException on an empty list. Missing names become empty strings. An
            // avatar with no dark-mode avatar gives a logo with the same url twice, and no avatar
            // gives a null logo. The imprint is the first custom url named IMPRINT, or empty if
            // none is. A provider with no ticketing payment method types gets showProducts false.
            viewState.value = DrawerViewState.Ready(
                firstName = user.data.firstName.orEmpty(),
                lastName = user.data.lastName.orEmpty(),
                features = provider.toFeatures(),
                selectedProduct = bootstrap.products.first(),
                products = bootstrap.products,
                logo = provider.avatar?.let { ProductLogo(it.url, (provider.avatarDarkmode ?: it).url) },
                imprintUrl = provider.customUrls.firstOrNull { it.name == IMPRINT }?.url.orEmpty(),
                environment = environment,
            )
        }
    }

    /** The user confirmed logging out: the backend forgets the token, the app the session. */
    fun onLogOutConfirmed() {
        viewModelScope.launch {
            // With no stored token the revoke call is skipped. The revoke result is not checked,
            // so logout continues after a failed revoke.
            session.token()?.let { service.revokeToken(it) }
            // Listeners learn of the logout, with cause Requested, before the drawer resets.
            logoutNotifier.notifyLogout(LogoutCause.Requested)
            // Resetting to Init means the old user's names are not kept.
            viewState.value = DrawerViewState.Init
        }
    }

    /** The ticket shop shows when tickets can be paid for; the other entries are always there. */
    private fun ApiProvider.toFeatures() = ProductFeatures(
        expansionState = ExpansionState.Visible.Empty,
        showProducts = ticketingPaymentMethodTypes.isNotEmpty(),
        showReferrals = true,
        showSupport = true,
        showRides = true,
        showSettings = true,
    )

    private companion object {
        // Compared exactly, case included, against the customUrls names.
        const val IMPRINT = "imprint"
    }
}
