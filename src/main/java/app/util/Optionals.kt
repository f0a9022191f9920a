/*
 * Extensions that bridge java.util.Optional and Kotlin nullability, including destructuring an
 * Optional into its value or null.
 */
package app.util

import java.util.Optional

fun <T : Any> Optional<T>.hasValue(): Boolean = isPresent

fun <T : Any> Optional<T>.unwrap(): T? = orElse(null)

/** Destructures an Optional into its value, or null: `val (value) = optional`. */
operator fun <T : Any> Optional<T>.component1(): T? = orElse(null)

/** The value as an Optional; a null value is empty. */
fun <T : Any> T?.toOptional(): Optional<T> = Optional.ofNullable(this)
