/*
 * Reduces a fetch to the bootstrap response, turning every error kind into null and dropping its
 * details.
 */
package app.bootstrap

import com.dormeria.lib.api.v1.models.ApiBootstrapResponse

suspend fun awaitBootstrapResponse(repository: BootstrapRepositoryApi): ApiBootstrapResponse? {
    val result = repository.fetchBootstrap()
    return when (result) {
        is BootstrapRepositoryApi.BootstrapResult.Success -> result.bootstrap
        is BootstrapRepositoryApi.BootstrapResult.ErrorResult -> null
    }
}
