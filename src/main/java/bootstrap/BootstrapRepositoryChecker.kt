/*
 * Fetches bootstrap data from the repository and turns it into a domain result for anyone waiting
 * on this callback source.
 */
package bootstrap

import domain.DomainResult
import app.bootstrap.BootstrapRepositoryApi
import app.bootstrap.BootstrapRepositoryApi.BootstrapResult
import util.success

internal class BootstrapRepositoryChecker (
    private val bootstrapRepository: BootstrapRepositoryApi,
) : CallbackSource {

    /**
     * An error result becomes a failure that carries no detail, while a success maps the
     * repository's bootstrap into the domain model.
     */
    override suspend fun check(): DomainResult<Bootstrap> = when (val bootstrapResult = bootstrapRepository.fetchBootstrap()) {
        is BootstrapResult.ErrorResult -> DomainResult.failure()
        is BootstrapResult.Success -> success(bootstrapResult.bootstrap.toDomain())
    }
}
