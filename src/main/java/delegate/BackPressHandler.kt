/*
 * A single-method callback that can be written as a lambda.
 */
package delegate

fun interface BackPressHandler {
    /** True when the press was handled. */
    fun handleBackPress(): Boolean
}
