/*
 * An object-level wrapper over the unwrap extension that turns an Optional into a nullable value.
 */
package app.util

import java.util.Optional

object OptionalUtils {
    fun <T : Any> unwrap(optional: Optional<T>): T? = optional.unwrap()
}
