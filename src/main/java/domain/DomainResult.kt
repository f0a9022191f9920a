/*
 * Either a Success with its value or the one Failure object. Because T is covariant, Failure fits
 * a result of any type.
 */
package domain

/** A result for the app's features, without the backend's details. */
sealed interface DomainResult<out T> {
    data class Success<out T>(val value: T) : DomainResult<T>

    data object Failure : DomainResult<Nothing>

    companion object {
        fun failure(): DomainResult<Nothing> = Failure
    }
}
