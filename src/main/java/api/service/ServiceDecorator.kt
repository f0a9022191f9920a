/*
 * A single-method interface, so a plain lambda can serve as a decorator.
 */
package api.service

import app.api.IokiService

/** Wraps the service with added behaviour; DelegatingApiService is the usual base. */
fun interface ServiceDecorator {
    fun decorate(service: IokiService): IokiService
}
