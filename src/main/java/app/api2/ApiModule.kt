/*
 * Builds the ApiService proxy from Retrofit, an ErrorMapper backed by ApiErrorBodyParser, and an
 * ApiErrorHandler that wraps the LogoutNotifier.
 */
package app.api2

import app.api.ApiService
import app.events.LogoutNotifier
import app.logout.LogoutNotifierImpl
import errors.ApiErrorHandler
import retrofit2.Retrofit

class ApiModule {
    fun provideIokiApi(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)
    fun provideErrorParser(retrofit: Retrofit): ErrorMapper = ApiErrorBodyParser(retrofit)

    fun provideLogoutHandler(logoutNotifier: LogoutNotifier): ApiErrorHandler {
        return LogoutNotifierImpl(logoutNotifier)
    }
}
