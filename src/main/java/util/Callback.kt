/*
 * Single-method interface that receives an untyped value, which may be null.
 */
package util

/** Receives what a CallbackSource answers. */
interface Callback {
    fun accept(value: Any?)
}
