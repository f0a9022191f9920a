package navigation.drawer

import app.analytics.events.CancellationReason
import app.analytics.events.MenuLegalImprintCtaTap
import app.analytics.events.MenuLogoutCtaTap
import app.analytics.events.ProductSwitch
import navigation.Destination

/**
 * Each event carries its analytics event, so one handler can report any drawer tap.
 */
sealed interface DrawerEvent {
    val analyticsEvent: CancellationReason

    data object ProductSelected : DrawerEvent {
        override val analyticsEvent: CancellationReason = ProductSwitch
    }

    data class ImprintClicked(val url: String) : DrawerEvent {
        override val analyticsEvent: CancellationReason = MenuLegalImprintCtaTap
    }

    /**
     * The only event whose analytics event is passed in, so each menu item reports its own.
     */
    data class ItemClicked(
        val destination: Destination,
        override val analyticsEvent: CancellationReason,
    ) : DrawerEvent

    data object LogOutClicked : DrawerEvent {
        override val analyticsEvent: CancellationReason = MenuLogoutCtaTap
    }
}
