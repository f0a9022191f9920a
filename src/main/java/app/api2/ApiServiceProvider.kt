/*
 * Global holder for the IokiService; instance must be assigned before its first read.
 */
package app.api2

import app.api.IokiService

interface ApiServiceProvider {
    val service: IokiService

    companion object {
        lateinit var instance: ApiServiceProvider
    }
}
