/*
 * Builds results typed as the interface rather than its subclasses, so inferred types stay
 * ResultWrapper.
 */
package result

import errors.AppError

fun <T> success(value: T): ResultWrapper<T> = ResultWrapper.Success(value)

fun failure(error: AppError): ResultWrapper<Nothing> = ResultWrapper.Failure(error)
