/*
 * Exposes DrawerRepository to the map screen through a static lateinit instance; reading it
 * unassigned throws.
 */
package map

import drawer.DrawerRepository

/**
 * Part of the root graph (app.main.AppComponent); its feature adds what it provides.
 */
interface MapComponent {
    /** The side drawer's state, which the map screen locks outside the product step. */
    fun drawerRepository(): DrawerRepository

    companion object {
        /** Assigned by the application before the map screen opens. */
        lateinit var instance: MapComponent
    }
}
