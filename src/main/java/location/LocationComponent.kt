/*
 * Exposes the user location provider through a static instance assigned before first read.
 */
package location

import app.location.UserLocationProvider

/**
 * Part of the root graph (app.main.AppComponent); its feature adds what it provides.
 */
interface LocationComponent {
    fun userLocationProvider(): UserLocationProvider

    companion object {
        lateinit var instance: LocationComponent
    }
}
