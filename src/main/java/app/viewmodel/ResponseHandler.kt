/*
 * Backs the map screen's buttons. It turns RxJava sources into Kotlin flows and routes each tap to
 * the drawer, back-press, location or product handler. Menu and back visibility come from the same
 * selection state, so one is visible exactly when the other is hidden. Each click-event flow emits
 * a single empty Optional, so the buttons report no analytics event. The class keeps no mutable
 * state of its own.
 */
package app.viewmodel

import androidx.fragment.app.FragmentActivity
import app.analytics.events.AnalyticsEvent
import app.booking.MyLocationButtonHost
import app.booking.BackHandlingState
import app.booking.CallbackSource
import app.booking.DrawerLock
import app.booking.VisibilityState
import drawer.DrawerRepository
import io.reactivex.rxjava3.core.Observable
import java.util.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.rx3.asFlow

/**
 * The map's buttons: the menu (opens the drawer) while a back press would leave the booking, back
 * otherwise, my location, and the product button while the provider has more than one product.
 */
class ResponseHandler internal constructor(
    private val drawerRepository: DrawerRepository,
    private val locationPermission: MyLocationButtonHost,
    backHandling: BackHandlingState,
    private val backPresses: CallbackSource,
    drawerLock: DrawerLock,
    productButtonStates: Observable<Boolean>,
    private val onProductButton: () -> Unit,
) {
    /**
     * When selectionState is true, the back button shows and the menu hides; when it is false, the
     * reverse holds.
     */
    val isMenuButtonVisible: Flow<Boolean> = backHandling.selectionState.map { !it }.asFlow()
    val isBackButtonVisible: Flow<Boolean> = backHandling.selectionState.asFlow()
    val myLocationButtonState: Flow<VisibilityState> = locationPermission.state.asFlow()
    val isMenuNotificationDotVisible: Flow<Boolean> = drawerLock.marketingMessages.asFlow()
    val isProductSelectionButtonVisible: Flow<Boolean?> = productButtonStates.asFlow()

    /** The buttons log no events of their own. */
    val menuClickEvent: Flow<Optional<AnalyticsEvent>> = flowOf(Optional.empty())
    /**
     * Each flowOf emits once and then completes.
     */
    val myLocationClickEvent: Flow<Optional<AnalyticsEvent>> = flowOf(Optional.empty())
    val backClickEvent: Flow<Optional<AnalyticsEvent>> = flowOf(Optional.empty())
    val productSelectionClickEvent: Flow<Optional<AnalyticsEvent>> = flowOf(Optional.empty())

    /**
     * This only opens the drawer; nothing here closes it.
     */
    fun onMenuClicked() = drawerRepository.setDrawerOpen(true)

    fun onBackClicked() = backPresses.onBackPressed()

    /**
     * The activity is passed straight through to the location handler.
     */
    fun onMyLocationClicked(activity: FragmentActivity) = locationPermission.dispatchMyLocationButtonClick(activity)

    fun onProductSelectionClicked() = onProductButton()
}
