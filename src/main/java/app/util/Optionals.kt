package app.util

import java.util.Optional

fun <T : Any> Optional<T>.hasValue(): Boolean = isPresent

fun <T : Any> Optional<T>.unwrap(): T? = orElse(null)
