/*
 * Updates the current user and retries once if the server reports a version conflict. The first
 * attempt sends the caller's request unchanged. A 409 answer throws RetryAbort to the retry
 * helper, whose retry block refetches the user and writes the current version into a copy of the
 * request. Fetch and update share the same mappers, which log API, network and unexpected failures
 * and turn them into AppError results.
 */
package app.user.update

import app.api.ApiResult.Failure.Api
import app.api.ApiResult.Failure.NetworkFailure
import app.api.ApiResult.Failure.UnknownFailure
import app.api.IokiService
import app.api.Retry
import app.api.Retry.RetryAbort
import app.api.messageOf
import api.handleResult
import app.api.logFailure
import com.dormeria.lib.api.v1.models.ApiAuthenticatedUserResponse
import com.dormeria.lib.api.v1.models.ApiUpdateUserRequest
import errors.AppError
import logging.LogLevel
import logging.Logger
import mapper.toUser
import result.ResultWrapper
import result.failure
import result.success

class UserUpdateRepository(private val service: IokiService) :
    UserUpdater {

    /**
     * Reads the current user only to get its version number, and maps any failure the same way the
     * update does.
     */
    private suspend fun fetchUser(): ResultWrapper<Int> = service
        .getCurrentUser()
        .handleResult(
            onSuccess = ::toUserResult,
            onResponseError = ::mapResponseError,
            onNetworkError = ::handleNetworkError,
            onUnexpectedError = ::handleUnexpectedError
        )

    private fun toUserResult(user: ApiAuthenticatedUserResponse): ResultWrapper<Int> {
        return success(user.version)
    }

    /**
     * Uses the message taken from the API failure when there is one; if messageOf returns null,
     * falls back to a generic unknown error.
     */
    private fun mapResponseError(failure: Api): ResultWrapper<Nothing> {
        logFailure(failure) { "Failed to update user" }
        return messageOf(failure)
            ?.let { AppError.from(it) }
            ?: AppError.unknownError()
    }

    private fun handleNetworkError(failure: NetworkFailure): ResultWrapper<Nothing> {
        if (Logger.isLoggable(LogLevel.WARN)) {
            Logger.warn(this, "Failed to update user due to connectivity issues", failure.error)
        }
        return AppError.networkError()
    }

    private fun handleUnexpectedError(failure: UnknownFailure): ResultWrapper<Nothing> {
        if (Logger.isLoggable(LogLevel.ERROR)) {
            Logger.error(this, "Failed to update user", failure.error)
        }
        return AppError.unknownError()
    }

    // Reloads the user to put the current version into the request before retrying.
    private suspend fun updateUserInternal(request: ApiUpdateUserRequest): ResultWrapper<ApiUpdateUserRequest> =
        when (val fetchUserResult = fetchUser()) {
            is ResultWrapper.Failure -> fetchUserResult
            is ResultWrapper.Success -> {
                // The fetched version is passed to copy by position, so it fills the request's
                // first property and keeps every other field the caller set.
                val requestWithCorrectVersion =
                    request.copy(fetchUserResult.value)
                ResultWrapper.Success(requestWithCorrectVersion)
            }
        }

    override suspend fun updateUser(request: ApiUpdateUserRequest): ResultWrapper<User> =
        Retry.retry(
            initialValue = { success(request) },
            retryBlock = { updateUserInternal(request) },
            onSuccess = {
                when (val result = this) {
                    is ResultWrapper.Failure -> failure(result.error)
                    is ResultWrapper.Success -> {
                        // This request comes from initialValue or from updateUserInternal,
                        // depending on which attempt is running.
                        val conflictRequest = result.value
                        // Only a 409 leaves this call as RetryAbort. Every other response error
                        // ends the update through mapResponseError.
                        service.updateUser(conflictRequest)
                            .handleResult(
                                onSuccess = { success(it.toUser()) },
                                onResponseError = {
                                    when (it.httpStatusCode) {
                                        // A version conflict triggers another attempt.
                                        409 -> throw RetryAbort
                                        else -> mapResponseError(it)
                                    }
                                },
                                onNetworkError = ::handleNetworkError,
                                onUnexpectedError = ::handleUnexpectedError
                            )
                    }
                }
            },
            onRetriesExhausted = {
                if (Logger.isLoggable(LogLevel.WARN)) {
                    // Logs the cause passed in by the retry helper and gives the caller a generic
                    // unknown error instead of the conflict.
                    Logger.warn(this@UserUpdateRepository, "Failed to update user after retries", it)
                }
                AppError.unknownError()
            },
            maxRetries = 1
        )
}
