package app.util

/** block's result when both values are there, else null. */
fun <A : Any, B : Any, R> A?.zipWith(other: B?, block: (A, B) -> R): R? =
    if (this != null && other != null) block(this, other) else null
