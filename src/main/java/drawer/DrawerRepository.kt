/*
 * Holds the drawer's open and lock flags as state flows that bindDrawer mirrors onto the layout,
 * and emits a MenuOpened tracking event on each change from closed to open.
 */
package drawer

import app.analytics.events.AnalyticsEvent
import app.analytics.events.MenuOpened
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the side drawer is open and whether it may open; the activity's drawer layout follows
 * this state (see bindDrawer).
 */
class DrawerRepository {
    private val open = MutableStateFlow(false)
    private val locked = MutableStateFlow(false)
    /**
     * One buffer slot lets tryEmit run from the plain setter without suspending; with no collector
     * the event is dropped, since a shared flow keeps no replay here.
     */
    private val trackingEvents = MutableSharedFlow<AnalyticsEvent>(extraBufferCapacity = 1)

    fun isOpen(): StateFlow<Boolean> = open

    fun isLocked(): StateFlow<Boolean> = locked

    fun trackingEvents(): Flow<AnalyticsEvent> = trackingEvents

    fun setDrawerOpen(isOpen: Boolean) {
        // Read before the write, so only a closed-to-open change is tracked and a repeated true
        // emits nothing.
        if (isOpen && !open.value) trackingEvents.tryEmit(MenuOpened)
        open.value = isOpen
    }

    /**
     * Closes an open drawer; false when it was already closed.
     */
    fun closeDrawer(): Boolean {
        if (!open.value) return false
        setDrawerOpen(false)
        return true
    }

    fun lock() {
        locked.value = true
    }

    fun unlock() {
        locked.value = false
    }

    /**
     * Releases a lock taken by the screen that is going away.
     */
    fun dispose() {
        unlock()
    }
}
