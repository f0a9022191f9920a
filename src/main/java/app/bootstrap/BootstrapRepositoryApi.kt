/*
 * Defines the outcome of a bootstrap fetch, either a success holding the response or one of four
 * error kinds that callers can match exhaustively.
 */
package app.bootstrap

import text.TextResource
import com.dormeria.lib.api.v1.models.ApiBootstrapResponse

interface BootstrapRepositoryApi {
    suspend fun fetchBootstrap(): BootstrapResult

    sealed interface BootstrapResult {
        data class Success(val bootstrap: ApiBootstrapResponse): BootstrapResult

        sealed interface ErrorResult : BootstrapResult {
            data class Api(val message: TextResource?) : ErrorResult {
                /**
                 * Nested in Api but implements ErrorResult directly, so a check for
                 * ErrorResult.Api does not match it.
                 */
                data class Intercepted(val httpStatusCode: Int, val reason: Reason) : ErrorResult {
                    enum class Reason {
                        AppVersionOutdated,
                        Other,
                    }
                }
            }

            data object Connectivity : ErrorResult
            data object Generic : ErrorResult
        }
    }
}
