/*
 * Exposes the drawer lock and marketing messages as Boolean streams; dispose ends the lock.
 */
package app.booking

import io.reactivex.rxjava3.core.Observable

/**
 * Locks the drawer outside the product step; dispose releases the lock.
 */
interface DrawerLock {
    fun dispose()

    val marketingMessages: Observable<Boolean>

    val drawerLockState: Observable<Boolean>
}
