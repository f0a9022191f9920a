/*
 * Code outside injection gets the app's Storage through the static instance, which must be
 * assigned before first use.
 */
package storage

import app.storage.Storage

/**
 * Part of the root graph (app.main.AppComponent); its feature adds what it provides.
 */
interface StorageComponent {
    fun storage(): Storage

    companion object {
        lateinit var instance: StorageComponent
    }
}
