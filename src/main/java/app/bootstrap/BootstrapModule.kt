/*
 * Wires the bootstrap repository to logout handling through one shared LogoutListener.
 */
package app.bootstrap

import app.api.IokiService
import app.auth.UserAuthRepository
import app.logout.CallbackSource

class BootstrapModule {
    fun provideLogoutListener(): LogoutListener {
        return LogoutListener()
    }

    /**
     * Returns the listener itself, so a logout delivered here clears the repository's cache only
     * if both providers get the same instance.
     */
    fun provideLogoutCallback(logoutListener: LogoutListener): CallbackSource {
        return logoutListener
    }

    fun provideBootstrapRepository(
        iokiService: IokiService,
        logoutListener: LogoutListener,
        userAuthRepository: UserAuthRepository,
    ): BootstrapRepositoryApi {
        return BootstrapRepository(iokiService, logoutListener = logoutListener, userAuthRepository = userAuthRepository)
    }
}
