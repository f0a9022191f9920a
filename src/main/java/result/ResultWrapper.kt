/*
 * Failure extends ResultWrapper<Nothing>, so covariance lets it stand for a failed ResultWrapper
 * of any type.
 */
package result

import errors.AppError

/**
 * The outcome of a use case: its value, or the error to show the user.
 */
sealed interface ResultWrapper<out T> {
    data class Success<out T>(val value: T) : ResultWrapper<T>

    data class Failure(val error: AppError) : ResultWrapper<Nothing>
}
