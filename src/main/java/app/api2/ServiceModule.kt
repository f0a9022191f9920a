/*
 * Builds the IokiService as an ApiRepository over the Retrofit API, error parser, session store
 * and error handlers, then wraps it in each decorator.
 */
package app.api2

import api.service.ServiceDecorator
import app.api.ApiRepository
import app.api.ApiService
import app.api.IokiService
import errors.ApiErrorHandler
import session.SessionStore

class ServiceModule {
    fun createService(
        authHeaderProvider: SessionStore,
        iokiApi: ApiService,
        errorParser: ErrorMapper,
        interceptors: Set<@JvmSuppressWildcards ApiErrorHandler>,
    ): IokiService = ApiRepository(iokiApi, errorParser, authHeaderProvider, interceptors)

    fun decorateService(
        service: IokiService,
        decoratorFactories: Set<ServiceDecorator>,
    ): IokiService {
        // With decorators {A, B} the result is B.decorate(A.decorate(service)); an empty set
        // returns the service unchanged.
        return decoratorFactories.fold(service) { acc, decoratorFactory ->
            decoratorFactory.decorate(acc)
        }
    }
}
