/*
 * Suspending source of the bootstrap, wrapped in a DomainResult.
 */
package bootstrap

import domain.DomainResult

/** Checks that the bootstrap can be loaded, and gives it. */
interface CallbackSource {
    suspend fun check(): DomainResult<Bootstrap>
}
