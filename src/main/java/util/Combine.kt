package util

/**
 * [block] of both values when neither is null; null otherwise.
 */
inline fun <A : Any, B : Any, R> A?.combine(other: B?, block: (A, B) -> R): R? =
    if (this != null && other != null) block(this, other) else null
