/*
 * Shorthand that wraps a value in a successful DomainResult.
 */
package util

import domain.DomainResult

fun <T> success(value: T): DomainResult<T> = DomainResult.Success(value)
