/*
 * Hands out the drawer repository through one shared instance; reading it before it is assigned
 * throws.
 */
package app.bookings

import drawer.DrawerRepository

/** The side drawer, which the ride-status screen's menu button opens. */
interface BookingsComponent {
    fun bookingsProvider(): DrawerRepository

    companion object {
        lateinit var instance: BookingsComponent
    }
}
