/*
 * Holds the backend service for a feature graph; create() reads it from
 * ApiServiceProvider.instance, which App.onCreate assigns.
 */
package api.di

import app.api.IokiService
import app.api2.ApiServiceProvider

/** The backend for a feature's graph: the app's one service. */
class ApiModule(val service: IokiService) {
    companion object {
        fun create(): ApiModule = ApiModule(ApiServiceProvider.instance.service)
    }
}
