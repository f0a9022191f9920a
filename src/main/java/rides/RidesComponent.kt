/*
 * Exposes the current-ride action through a lateinit instance, which throws if it is read before
 * it is assigned.
 */
package rides

import currentride.GetCurrentRideAction

/**
 * Part of the root graph (app.main.AppComponent); its feature adds what it provides.
 */
interface RidesComponent {
    fun getCurrentRideAction(): GetCurrentRideAction

    companion object {
        lateinit var instance: RidesComponent
    }
}
