/*
 * Describes user actions in the drawer, and each action carries an AnalyticsEvent. Product switch,
 * imprint and logout have fixed events, while ItemClicked takes its event from whoever builds it.
 */
package navigation.drawer

import app.analytics.events.AnalyticsEvent
import app.analytics.events.MenuLegalImprintCtaTap
import app.analytics.events.MenuLogoutCtaTap
import app.analytics.events.ProductSwitch
import com.dormeria.lib.navigator.destination.Destination

sealed interface DrawerEvent {
    val analyticsEvent: AnalyticsEvent

    data object ProductSelected : DrawerEvent {
        override val analyticsEvent: AnalyticsEvent = ProductSwitch
    }

    data class ImprintClicked(val url: String) : DrawerEvent {
        override val analyticsEvent: AnalyticsEvent = MenuLegalImprintCtaTap
    }

    /**
     * Both values are passed in, matching the destination and analyticsEvent fields of
     * DrawerMenuItem.
     */
    data class ItemClicked(
        val destination: Destination,
        override val analyticsEvent: AnalyticsEvent,
    ) : DrawerEvent

    data object LogOutClicked : DrawerEvent {
        override val analyticsEvent: AnalyticsEvent = MenuLogoutCtaTap
    }
}
