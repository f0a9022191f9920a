/*
 * Loads the bootstrap response once and serves it from an in-memory cache after that.
 * fetchBootstrap checks the cache, then takes a mutex and checks again before calling
 * loadWithRetry. loadWithRetry waits for user auth, calls the service up to ten times and stores
 * the first success. Each ApiResult is turned into a BootstrapResult by the fold-based mappers,
 * which also log failures. A logout clears the cache, so the next fetch loads again.
 */
package app.bootstrap

import app.api.ApiResult
import app.api.IokiService
import app.api.fold
import app.api.logFailure
import app.api.messageOf
import app.auth.UserAuthRepository
import app.auth.userAuthFlow
import app.bootstrap.BootstrapRepositoryApi.BootstrapResult
import app.retry.seconds
import com.dormeria.lib.api.v1.models.ApiBootstrapResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.reactive.awaitFirst
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.logConnectivity
import logging.logGeneric
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class BootstrapRepository(
    private val iokiService: IokiService,
    private val bootstrapCache: AtomicReference<ApiBootstrapResponse?> = AtomicReference(),
    logoutListener: LogoutListener,
    private val userAuthRepository: UserAuthRepository
) : BootstrapRepositoryApi {
    private val mutex = Mutex()

    init {
        // setAction replaces any earlier action, so only the repository built last on this
        // listener is cleared on logout.
        logoutListener.setAction {
            cacheResponse(response = null)
        }
    }

    private fun getCachedResponse(): BootstrapResult.Success? {
        return bootstrapCache.get()?.let { BootstrapResult.Success(it) }
    }

    override suspend fun fetchBootstrap(): BootstrapResult {
        // Fast path that takes no lock once a response is cached.
        getCachedResponse()
            ?.let { return it }

        return mutex.withLock {
            // Checks again under the lock so callers that queued while another caller loaded get
            // its cached result instead of calling the service again; withLock is inline, so this
            // return leaves fetchBootstrap and releases the mutex.
            getCachedResponse()
                ?.let { return it }
            loadWithRetry()
        }
    }

    // Retries after each failed attempt; the result of the last attempt is returned as is.
    private suspend fun loadWithRetry(): BootstrapResult {
        // Suspends until the user auth flow emits its first value, so no request is sent before
        // then.
        userAuthFlow(userAuthRepository).awaitFirst()
        val backoff = seconds(10)
        // Nine attempts here plus the final one below make at most ten service calls; any success
        // returns at once.
        repeat(9) {
            val result = iokiService.getBootstrap().mapResult()
            if (result is BootstrapResult.Success) {
                // Cached before returning so later fetchBootstrap calls skip the network.
                cacheResponse(result.bootstrap)
            }
            when (result) {
                is BootstrapResult.ErrorResult -> {
                    // Waits for the first backoff value, in seconds, after every failed attempt
                    // here, including the ninth.
                    delay(backoff.first().toLong().toDuration(DurationUnit.SECONDS))
                    backoff.drop(1)
                }
                is BootstrapResult.Success -> return result
            }
        }

        // The tenth attempt has no delay after it, and its error, if any, is what the caller
        // receives.
        val result = iokiService.getBootstrap().mapResult()
        if (result is BootstrapResult.Success) {
            cacheResponse(result.bootstrap)
        }
        return result
    }

    private fun ApiResult<ApiBootstrapResponse>.mapResult(): BootstrapResult {
        // Dispatches on the ApiResult variant; only success carries data, and every failure is
        // logged and reduced to an ErrorResult.
        return fold(
            whenSuccess = { toSuccess(it) },
            whenFailureApi = { mapApiFailure(it) },
            whenFailureConnectivity = { mapConnectivity(it) },
            whenFailureGeneric = { mapGeneric(it) },
            whenFailureIntercepted = { mapFailure(it) }
        )
    }

    private fun ApiResult<ApiBootstrapResponse>.mapFailure(failure: ApiResult.Failure.Api.Intercepted): BootstrapResult {
        logFailure(failure) { "loading bootstrap failed" }
        // Only AppVersionOutdated is kept as a distinct reason; every other intercept reason
        // becomes Other, while the HTTP status code passes through unchanged.
        val reason = if (failure.reason == ApiResult.Failure.Api.Intercepted.Reason.AppVersionOutdated) {
            BootstrapResult.ErrorResult.Api.Intercepted.Reason.AppVersionOutdated
        } else {
            BootstrapResult.ErrorResult.Api.Intercepted.Reason.Other
        }
        return BootstrapResult.ErrorResult.Api.Intercepted(failure.httpStatusCode, reason)
    }

    private fun ApiResult<ApiBootstrapResponse>.toSuccess(bootstrap: ApiBootstrapResponse): BootstrapResult =
        BootstrapResult.Success(bootstrap)

    private fun ApiResult<ApiBootstrapResponse>.mapApiFailure(failure: ApiResult.Failure.Api): BootstrapResult {
        logFailure(failure) { "loading bootstrap failed" }
        // Only the message from messageOf reaches the caller; the full failure goes to the log.
        return BootstrapResult.ErrorResult.Api(messageOf(failure))
    }

    private fun ApiResult<ApiBootstrapResponse>.mapConnectivity(failure: ApiResult.Failure.NetworkFailure): BootstrapResult {
        // Connectivity and generic failures reach the caller with no detail beyond what is logged.
        logConnectivity(failure.error)
        return BootstrapResult.ErrorResult.Connectivity
    }

    private fun ApiResult<ApiBootstrapResponse>.mapGeneric(failure: ApiResult.Failure.UnknownFailure): BootstrapResult {
        logGeneric(failure.error)
        return BootstrapResult.ErrorResult.Generic
    }

    private fun cacheResponse(response: ApiBootstrapResponse?) {
        // Null clears the cache; this is what the logout action does.
        bootstrapCache.set(response)
    }
}
