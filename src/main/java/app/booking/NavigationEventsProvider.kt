/*
 * Exposes the destination event queue as an observable stream of navigation events.
 */
package app.booking

import app.events.EventQueue
import com.dormeria.lib.navigator.destination.Destination

class NavigationEventsProvider(navigationEvents: EventQueue<Destination>) : NavigationEventsSource {
    override val navigationEvents = navigationEvents.observe()
}
