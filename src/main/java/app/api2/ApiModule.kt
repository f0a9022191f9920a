package app.api2

import Ek.y_2
import app.api.ApiService
import app.api.LogoutHandler
import app.events.LogoutNotifier
import app.logout.LogoutNotifierImpl

class ApiModule {
    /**
     * The error parser takes the same retrofit instance as the service, so error bodies are
     * decoded with the same converters as normal responses.
     */
    fun provideIokiApi(retrofit: y_2): ApiService = retrofit.b(ApiService::class.java)
    fun provideErrorParser(retrofit: y_2): ErrorMapper = ApiErrorBodyParser(retrofit)

    fun provideLogoutHandler(logoutNotifier: LogoutNotifier): LogoutHandler {
        return LogoutNotifierImpl(logoutNotifier)
    }
}
