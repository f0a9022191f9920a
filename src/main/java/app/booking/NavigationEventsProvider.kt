package app.booking

import Sa.EventQueue

/**
 * observe is called once, at construction, and that stream is shared by all readers.
 */
class NavigationEventsProvider(navigationEvents: EventQueue) : RouteHost {
    override val navigationEvents = navigationEvents.observe()
}
