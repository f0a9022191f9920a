/*
 * Adapts a Kotlin lambda over Any into an RxJava Function for use in map operators.
 */
package app.util

import io.reactivex.rxjava3.functions.Function

object RxUtils {
    /** A Kotlin function as RxJava's map function. */
    class MapFunction<R : Any>(private val function: (Any) -> R) : Function<Any, R> {
        override fun apply(t: Any): R = function(t)
    }
}
