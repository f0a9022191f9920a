/*
 * Maps each notification channel to the lowercase name used in JSON.
 */
package types

import com.squareup.moshi.Json

/** A channel a notification can reach the user on. */
enum class CallbackResult {
    @Json(name = "push") PUSH,
    @Json(name = "email") EMAIL,
    @Json(name = "sms") SMS,
}
